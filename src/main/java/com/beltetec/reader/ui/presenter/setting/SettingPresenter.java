/*
 * initialize looks for a newer version through UpdateVersion and shows the result only when one is
 * offered; a failed check shows nothing. modifyPassword builds a Volley POST by hand and adds it
 * to the app's shared request queue, without going through an interactor. The callback's
 * getRequestParams supplies the form fields, and its two response methods hide the spinner and
 * tell the view the outcome.
 */
package com.beltetec.reader.ui.presenter.setting;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.domain.setting.interactor.UpdateVersion;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Settings screen: looks for a newer version when opened, and changes the password.
 */
public class SettingPresenter extends Presenter {

    private View view;
    /**
     * Used for the request itself, for the device id and for the stored session id.
     */
    private Context context;
    private UpdateVersion updateVersionInteractor;

    @Inject
    public SettingPresenter(@ActivityContext Context context, UpdateVersion updateVersionInteractor) {
        this.context = context;
        this.updateVersionInteractor = updateVersionInteractor;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        checkViewAlreadySetted();
        checkVersion();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    private void checkViewAlreadySetted() {
        if (view == null) {
            throw new IllegalArgumentException("Remember to set a view for this presenter");
        }
    }

    /**
     * As on the main screen, only an answer with a positive code offers a version.
     */
    private void checkVersion() {
        updateVersionInteractor.execute(new UpdateVersion.Callback() {
            @Override
            public void onVersionLoaded(VersionForUpdate versionForUpdate) {
                if (versionForUpdate != null && versionForUpdate.getCode() > 0) {
                    view.checkVersionCallBack(versionForUpdate);
                }
            }

            // A failed version check calls nothing on the view.
            @Override
            public void onConnectionError(VolleyError dataError) {
            }
        });
    }

    /**
     * Status 0 is changed; any other status means the current password was wrong.
     */
    public void modifyPassword(final String newPassword, final String oldPassword) {
        // The new password comes first in the parameters; swapping the arguments would send each
        // password in the other's field.
        view.showLoading();
        HPGsonRequest<JSONObject> request = new HPGsonRequest<>(context, Request.Method.POST,
                UrlConstant.URL_BASE, JSONObject.class, new IRequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                view.hideLoading();
                // optInt with no fallback gives 0 when status is missing, so such a reply counts
                // as a change.
                if (response.optInt("status") == 0) {
                    view.modifyPasswordSucceed();
                } else {
                    view.errorHint();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showConnectionErrorMessage();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                map.put("funid", UrlConstant.FUNID_MODIFY_PASSWORD);
                map.put("uuid", AppUtils.getUID(context));
                String session_id = (String) SPUtils.get(context, "session_id", "");
                // The session id is sent only when a non-empty one is stored; SPUtils is given an
                // empty default, so a missing key also skips it.
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    map.put("session_id", session_id);
                }
                // Each password is sent as what StringUtils.createSign returns for it; the new one
                // goes under nickpassword.
                map.put("oldpassword", StringUtils.createSign(oldPassword));
                map.put("nickpassword", StringUtils.createSign(newPassword));
                return map;
            }
        });
        // The request is only queued here; the callbacks run later, when Volley delivers the
        // answer.
        ReaderApplication.getRequestQueue().add(request);
    }

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void showEmptyCase();

        void checkVersionCallBack(VersionForUpdate versionForUpdate);

        void modifyPasswordSucceed();

        void errorHint();
    }
}
