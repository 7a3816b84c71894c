package com.beltetec.reader.domain.bookrack.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.bookrack.BookRackPage;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

/**
 * Loads the shelf (UserRequestHelper.getRackBooks, funid 19). With status 0 the stored shelf is
 * replaced by the reply's rows before the callback runs, so BookRackDao already holds them.
 */
public class GetRackBooks {
    private Context context;

    @Inject
    public GetRackBooks(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onBooksLoaded(BookRackPage books);

        void onConnectionError(VolleyError dataError);
    }

    public void execute(Callback callback) {
        UserRequestHelper.getRackBooks(callback, context);
    }
}
