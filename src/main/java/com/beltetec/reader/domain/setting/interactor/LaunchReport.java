/*
 * Injectable use case that starts the launch report through SettingRequestHelper with its activity
 * context. The settings of the reply reach Callback as a Setting object.
 */
package com.beltetec.reader.domain.setting.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.support.SettingRequestHelper;

import javax.inject.Inject;

/**
 * Reports the launch and receives the settings (SettingRequestHelper.launchReport, funid 9).
 */
public class LaunchReport {
    private Context context;

    @Inject
    public LaunchReport(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        void onLaunchReportLoaded(Setting setting);

        /**
         * Failures carry the Volley error, so the receiver can tell why the report did not arrive.
         */
        void onConnectionError(VolleyError dataError);
    }

    public void execute(Callback callback) {
        SettingRequestHelper.launchReport(context, callback);
    }
}
