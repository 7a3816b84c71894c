package com.beltetec.reader.domain.readbook.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

/**
 * Loads a book's chapters after the last one stored locally (UserRequestHelper.getBookAllDir,
 * funid 24) and stores them in BookDirDao before the callback runs.
 */
public class GetBookAllDir {
    private Context context;

    @Inject
    public GetBookAllDir(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onBookDirLoaded(BookDir bookDir);

        void onConnectionError();
    }

    /**
     * pid, pcount and price describe the last stored chapter; pid "0" when none is stored.
     */
    public void execute(Callback callback, String book_id, String pid, long pcount, int price) {
        UserRequestHelper.getBookAllDir(callback, book_id, pid, pcount, price, context);
    }
}
