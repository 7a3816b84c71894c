/*
 * Interactor that passes an account-and-password login, with the injected activity context, to
 * LoginRequestHelper. The result comes back through its Callback.
 */
package com.beltetec.reader.domain.login.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.support.LoginRequestHelper;

import javax.inject.Inject;

/**
 * Logs in with account and password (LoginRequestHelper.login, funid 2).
 */
public class SubmitLogin {
    private Context context;

    @Inject
    public SubmitLogin(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * Receives a parsed User rather than raw JSON, unlike the register and reset callbacks.
         */
        void onLoginSubmit(User user);

        void onConnectionError();
    }

    /**
     * The LoginUser is forwarded as given, and nothing is validated here.
     */
    public void execute(Callback callback, LoginUser loginUser) {
        LoginRequestHelper.login(callback, loginUser, context);
    }
}
