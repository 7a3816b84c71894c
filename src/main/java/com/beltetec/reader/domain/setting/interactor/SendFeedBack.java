/*
 * Injectable use case that passes a FeedBack and a Callback to SettingRequestHelper.sendFeedBack
 * with its activity context. The server's reply comes back as JSON.
 */
package com.beltetec.reader.domain.setting.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.FeedBack;
import com.beltetec.reader.support.SettingRequestHelper;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Sends a feedback message to the server (funid 45).
 */
public class SendFeedBack {

    /**
     * The context is final, so it is fixed at construction.
     */
    private final Context context;

    @Inject
    public SendFeedBack(@ActivityContext Context context) {
        this.context = context;
    }

    public void execute(Callback callback, FeedBack feedBack) {
        SettingRequestHelper.sendFeedBack(context, callback, feedBack);
    }

    public interface Callback {
        /**
         * The raw reply is given as a JSONObject.
         */
        void onSendSucceed(JSONObject response);

        void onConnectionError();
    }
}
