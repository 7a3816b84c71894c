package com.beltetec.reader.domain.login.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.support.LoginRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Asks for a verification code sent to a phone number (LoginRequestHelper.obtainAuthCode, funid
 * 6). LoginRequestHelper.oneKeyLogin reports through the same Callback.
 */
public class GetAuthCode {
    private Context context;

    @Inject
    public GetAuthCode(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onAuthCodeLoaded(JSONObject jsonObject);

        void onConnectionError();
    }

    public void execute(Callback callback, String phoneNumber) {
        LoginRequestHelper.obtainAuthCode(callback, phoneNumber, context);
    }
}
