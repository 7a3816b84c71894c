/*
 * Injectable use case that hands a third-party login to LoginRequestHelper together with the
 * activity context it was built with. Callers pass a Callback, which the helper receives as given.
 */
package com.beltetec.reader.domain.login.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.support.LoginRequestHelper;

import javax.inject.Inject;

/**
 * Logs in with a third-party account (LoginRequestHelper.thirdpartyLogin, funid 1).
 */
public class SubmitThirdLogin {
    private Context context;

    @Inject
    public SubmitThirdLogin(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onLoginSubmit(User user);

        void onConnectionError();
    }

    /**
     * Nothing is checked here. The callback and loginUser go to the helper unchanged, so a null
     * argument is the helper's concern.
     */
    public void execute(Callback callback, LoginUser loginUser) {
        LoginRequestHelper.thirdpartyLogin(callback, loginUser, context);
    }
}
