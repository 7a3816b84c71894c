/*
 * Interactor that passes account registration, with the injected activity context, to
 * LoginRequestHelper. The result comes back through its Callback.
 */
package com.beltetec.reader.domain.login.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.support.LoginRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Registers an account (LoginRequestHelper.register, funid 4).
 */
public class SubmitRegister {
    private Context context;

    @Inject
    public SubmitRegister(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * Receives the raw JSON reply unparsed, so the caller decides success from its contents.
         */
        void onRegisterSubmit(JSONObject jsonObject);

        void onConnectionError();
    }

    public void execute(Callback callback, LoginUser loginUser) {
        LoginRequestHelper.register(callback, loginUser, context);
    }
}
