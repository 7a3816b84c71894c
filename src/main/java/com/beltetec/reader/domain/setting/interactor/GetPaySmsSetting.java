/*
 * Injectable use case that asks UserRequestHelper for the payment options, using the activity
 * context it was built with. The reply reaches Callback as JSON.
 */
package com.beltetec.reader.domain.setting.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Loads the payment options (UserRequestHelper.getPaySmsSetting, funid 49).
 */
public class GetPaySmsSetting {
    private Context context;

    @Inject
    public GetPaySmsSetting(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * The reply is a raw JSONObject rather than a typed class, so the receiver reads its
         * fields by name.
         */
        void onPaySmsSettingLoaded(JSONObject jsonObject);

        void onConnectionError();
    }

    public void execute(Callback callback) {
        UserRequestHelper.getPaySmsSetting(callback, context);
    }
}
