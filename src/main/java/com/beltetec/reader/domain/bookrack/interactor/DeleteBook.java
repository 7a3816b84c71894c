package com.beltetec.reader.domain.bookrack.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Removes books from the shelf on the server (UserRequestHelper.deleteRackBooks, funid 17).
 */
public class DeleteBook {
    private Context context;

    @Inject
    public DeleteBook(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onDeletedBook(JSONObject jsonObject);

        void onConnectionError();
    }

    /**
     * @param book_ids the book ids joined with "-", e.g. "12-34"
     */
    public void execute(Callback callback, String book_ids) {
        UserRequestHelper.deleteRackBooks(callback, book_ids, context);
    }
}
