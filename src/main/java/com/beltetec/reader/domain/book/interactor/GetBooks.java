package com.beltetec.reader.domain.book.interactor;

import android.content.Context;

import com.beltetec.reader.config.Constants;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.book.Books;
import com.beltetec.reader.support.BookRequestHelper;

import javax.inject.Inject;

/**
 * Loads one page of a book list. The list type (Constants.LIST_*) picks the call: a ranking, the
 * books read, the books bought, a key search, or else the books of a type id.
 */
public class GetBooks {
    private Context context;

    @Inject
    public GetBooks(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onBooksLoaded(Books books);

        void onConnectionError();
    }

    /**
     * @param typeId the type id, ranking type or search key of the list
     * @param page   the page to load, counted from 1
     */
    public void execute(Callback callback, int listType, String typeId, int page) {
        switch (listType) {
            case Constants.LIST_RANK:
                BookRequestHelper.getRankBooks(context, callback, typeId, page);
                break;
            case Constants.LIST_READER:
                BookRequestHelper.getReadBooks(context, callback, page);
                break;
            case Constants.LIST_PAY:
                BookRequestHelper.getBoughtBooks(context, callback, page);
                break;
            case Constants.LIST_SEARCH:
                BookRequestHelper.searchByKey(context, callback, typeId, page);
                break;
            default:
                BookRequestHelper.getBooksByType(context, callback, typeId, page);
                break;
        }
    }
}
