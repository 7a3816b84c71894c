/*
 * Requests the verification code for a text-message payment by forwarding the caller's
 * PaySmsRequest and callback, with the injected context, to UserRequestHelper.payGetAuthCode.
 */
package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.PaySmsRequest;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Asks for the verification code of a text-message payment (UserRequestHelper.payGetAuthCode,
 * funid 51).
 */
public class PayGetAuthCode {
    private Context context;

    @Inject
    public PayGetAuthCode(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onGetAuthCodeSucceed(JSONObject jsonObject);

        /**
         * Unlike GetPersonPage's callback, this failure hands over no error object, so callers can
         * only report a generic connection problem.
         */
        void onConnectionError();
    }

    /**
     * The request object is forwarded unchanged, and nothing here checks its fields.
     */
    public void execute(Callback callback, PaySmsRequest paySmsRequest) {
        UserRequestHelper.payGetAuthCode(callback, paySmsRequest, context);
    }
}
