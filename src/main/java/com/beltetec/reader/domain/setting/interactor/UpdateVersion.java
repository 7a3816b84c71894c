/*
 * Injectable use case that starts the update check through SettingRequestHelper with the activity
 * context it was built with. The typed reply or a Volley error reaches Callback.
 */
package com.beltetec.reader.domain.setting.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.support.SettingRequestHelper;

import javax.inject.Inject;

/**
 * Asks the update server whether a newer package exists (SettingRequestHelper.updateVersion).
 */
public class UpdateVersion {
    private Context context;

    @Inject
    public UpdateVersion(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * The whole typed reply is handed over, so the receiver decides from its fields whether to
         * offer an update.
         */
        void onVersionLoaded(VersionForUpdate versionForUpdate);

        /**
         * The Volley error is passed through unchanged.
         */
        void onConnectionError(VolleyError dataError);
    }

    public void execute(Callback callback) {
        SettingRequestHelper.updateVersion(context, callback);
    }
}
