/*
 * Injectable use case that loads the selection page through BookRequestHelper, using the activity
 * context it was built with. Results come back through Callback.
 */
package com.beltetec.reader.domain.select.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.select.SelectPage;
import com.beltetec.reader.support.BookRequestHelper;

import javax.inject.Inject;

/**
 * Loads the selection page (BookRequestHelper.getSelectPage, funid 31).
 */
public class GetSelectPage {
    private Context context;

    @Inject
    public GetSelectPage(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onSelectPageLoaded(SelectPage selectPage);

        /**
         * The Volley error is passed through, so the caller can inspect why the request failed.
         */
        void onConnectionError(VolleyError dataError);
    }

    /**
     * The helper takes the context first and the callback second.
     */
    public void execute(Callback callback) {
        BookRequestHelper.getSelectPage(context, callback);
    }
}
