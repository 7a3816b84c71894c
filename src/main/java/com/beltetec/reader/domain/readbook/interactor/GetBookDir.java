package com.beltetec.reader.domain.readbook.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

/**
 * Loads one page of a book's contents (UserRequestHelper.getBookDir, funid 24).
 */
public class GetBookDir {
    private Context context;

    @Inject
    public GetBookDir(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onBookDirLoaded(BookDir bookDir);

        void onConnectionError();
    }

    /**
     * @param param    bookid and curr_page of the page to load
     * @param saveDirs true to also store the received chapters in BookDirDao
     */
    public void execute(Callback callback, BookDir param, boolean saveDirs) {
        UserRequestHelper.getBookDir(callback, param, saveDirs, context);
    }
}
