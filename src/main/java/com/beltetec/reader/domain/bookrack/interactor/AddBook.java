package com.beltetec.reader.domain.bookrack.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.support.BookRequestHelper;

import javax.inject.Inject;

/**
 * Adding a book to the shelf (BookRequestHelper.addBookRack, funid 18). The reply row reports its
 * status as a String, "0" on success.
 */
public class AddBook {
    private Context context;

    @Inject
    public AddBook(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onAddedBook(BookRack book);

        void onConnectionError();
    }

    public void execute(Callback callback, String bookId) {
        BookRequestHelper.addBookRack(context, callback, bookId);
    }
}
