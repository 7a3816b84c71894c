/*
 * Reports the outcome of a payment to UserRequestHelper.paySucceed together with the injected
 * context. The raw JSON reply comes back through onCallback, and a failed request comes back
 * through the detail-less onConnectionError.
 */
package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Reports the outcome of a payment (UserRequestHelper.paySucceed, funid 8). The reply carries
 * status and coin.
 */
public class PaySucceed {
    private Context context;

    @Inject
    public PaySucceed(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onCallback(JSONObject jsonObject);

        void onConnectionError();
    }

    /**
     * All four values are forwarded unchanged, so an empty or null orderId reaches the helper as
     * it is.
     */
    public void execute(Callback callback, int payType, String orderId, int amount, int result) {
        UserRequestHelper.paySucceed(callback, context, payType, orderId, amount, result);
    }
}
