package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * The daily sign-in; UserRequestHelper.signIn (funid 48) reports through this Callback.
 */
public class GetSignIn {
    private Context context;

    @Inject
    public GetSignIn(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * Called only for status 0. The reply carries send_coin, the coins given for signing in.
         */
        void onSignInSucceed(JSONObject jsonObject);

        void onConnectionError(VolleyError error);
    }
}
