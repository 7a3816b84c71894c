/*
 * Places a pay order by passing the payment type and amount, with the injected context, to
 * UserRequestHelper.payRequest. The raw JSON reply goes back through the Callback.
 */
package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Places a pay order (UserRequestHelper.payRequest, funid 7). The reply carries status and
 * orderid.
 */
public class PayRequest {
    private Context context;

    @Inject
    public PayRequest(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onCallback(JSONObject jsonObject);

        void onConnectionError();
    }

    /**
     * payType and amount are forwarded as given; this class checks neither a zero nor a negative
     * amount.
     */
    public void execute(Callback callback, int payType, int amount) {
        UserRequestHelper.payRequest(callback, context, payType, amount);
    }
}
