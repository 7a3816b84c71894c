/*
 * Loads the personal page by handing its callback to UserRequestHelper.personPage together with
 * the injected activity context. Success delivers a PersonPage, and failure delivers the
 * VolleyError of the request.
 */
package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.PersonPage;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

/**
 * Loads the personal page (UserRequestHelper.personPage, funid 11).
 */
public class GetPersonPage {
    private Context context;

    @Inject
    public GetPersonPage(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onGetPageSucceed(PersonPage personPage);

        void onConnectionError(VolleyError dataError);
    }

    /**
     * Returns nothing, so the page or the error reaches the caller only through the Callback. The
     * same instance can be executed again for each reload.
     */
    public void execute(Callback callback) {
        UserRequestHelper.personPage(callback, context);
    }
}
