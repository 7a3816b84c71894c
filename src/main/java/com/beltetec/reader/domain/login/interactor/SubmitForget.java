/*
 * Interactor that passes a forgotten-password request, together with the injected activity
 * context, to LoginRequestHelper.forgetPassword. The result comes back through its Callback.
 */
package com.beltetec.reader.domain.login.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.support.LoginRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Sets a new password for a forgotten one (LoginRequestHelper.forgetPassword, funid 5).
 */
public class SubmitForget {
    private Context context;

    @Inject
    public SubmitForget(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * Receives the raw JSON reply, which this class never inspects, so the caller must read
         * its status.
         */
        void onForgetSubmit(JSONObject jsonObject);

        void onConnectionError();
    }

    /**
     * The LoginUser is forwarded unchanged, and no fields are checked here.
     */
    public void execute(Callback callback, LoginUser loginUser) {
        LoginRequestHelper.forgetPassword(callback, loginUser, context);
    }
}
