/*
 * Builds and queues the app's startup, update and feedback requests on the shared Volley queue
 * from ReaderApplication. launchReport sends device details, then caches the returned settings and
 * payment options and, when a session exists, refreshes the stored user's balances. updateVersion,
 * startUpdateVersion, endUpdateVersion and requestUpdateXml talk to a separate update service, the
 * last fetching an update document from a path the caller supplies. sendFeedBack posts user
 * feedback. The session id that the login requests saved under "session_id" is read from SPUtils
 * and added to the launch and feedback requests only when it is non-empty.
 */
package com.beltetec.reader.support;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.setting.FeedBack;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.setting.interactor.LaunchReport;
import com.beltetec.reader.domain.setting.interactor.SendFeedBack;
import com.beltetec.reader.domain.setting.interactor.UpdateVersion;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.PaymentDao;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.support.http.IStringRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.support.http.request.HPJsonRequest;
import com.beltetec.reader.support.http.request.HPRequest;
import com.beltetec.reader.support.http.request.HPStringRequest;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.ScreenUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stateless; each static method builds one request and returns immediately, and results are
 * delivered through the given callback.
 */
public class SettingRequestHelper {
    /**
     * Reports an app launch and caches the server's reply: the Setting is stored, the payment
     * table is replaced, and the stored user's balances are refreshed when a session exists.
     */
    public static void launchReport(final Context context, final LaunchReport.Callback callback) {

        HPGsonRequest<Setting> hPGsonRequest = new HPGsonRequest<Setting>(context, Request.Method.POST, "https://reader-api.example:19062/", Setting.class, new IRequestCallback<Setting>() {
            @Override
            public void onResponse(Setting response) {

                // The callback runs before the saves below, so during it the stored settings and
                // payments still hold the previous launch's data.
                callback.onLaunchReportLoaded(response);
                SettingDao settingDao = new SettingDao(context);

                // The baoyue config object is flattened with toString into the byconfig field, so
                // the saved Setting carries it as a string.
                response.setByconfig(response.getBaoyue_config().toString());
                settingDao.add(response);

                PaymentDao paymentDao = new PaymentDao(context);
                // Clearing first makes the payment table hold exactly this response's pay_set,
                // with no leftovers from earlier launches; an empty pay_set leaves the table
                // empty.
                paymentDao.clearData();
                for (Payment p : response.getPay_set()) {
                    paymentDao.add(p);
                }

                String session_id = (String) SPUtils.get(context, "session_id", "");
                // Balances are refreshed only when a session is saved and the reply has a coin
                // value; if no user is stored, nothing is updated even when both conditions hold.
                if (!StringUtils.isNullOrEmpty(session_id) && response.getCoin() != null) {
                    UserDao userDao = new UserDao(context);
                    User user = userDao.select();
                    if (user != null) {
                        user.setCoin(response.getCoin());
                        user.setVip(response.getVip());
                        user.setCoupon_read(response.getCoupon_read());
                        userDao.update(user);
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                map.put("funid", UrlConstant.FUNID_LAUNCH);
                map.put("channel", AppUtils.getChannelId(context));//渠道号
                map.put("uuid", AppUtils.getUID(context));
                map.put("imei", AppUtils.getDeviceId(context));
                map.put("imsi", AppUtils.getImsi(context));
                map.put("os", Build.VERSION.RELEASE);
                map.put("brand", Build.MODEL);// 品牌
                // Resolution is sent as width and height joined by an underscore; a screen 1080
                // wide and 1920 high gives 1080_1920.
                map.put("resolution", ScreenUtils.getScreenWidth(context) + "_" + ScreenUtils.getScreenHeight(context));
                map.put("versionName", AppUtils.getVersionName(context));
                // Concatenating with an empty string turns the version code into its decimal text,
                // since the map holds only strings.
                map.put("versionCode", AppUtils.getVersionCode(context) + "");
                String session_id = (String) SPUtils.get(context, "session_id", "");
                // An empty or missing session leaves the field out entirely rather than sending a
                // blank value.
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    map.put("session_id", session_id);
                }
                return map;


            }
        });

        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Checks the update service for a newer package. The reply is parsed into VersionForUpdate and
     * passed on unchanged, and errors reach the callback with the original VolleyError.
     */
    public static void updateVersion(final Context context, final UpdateVersion.Callback callback) {

        HPGsonRequest<VersionForUpdate> hPGsonRequest = new HPGsonRequest<VersionForUpdate>(context, Request.Method.POST, "https://update.example/fzsUpgrateApi/api/android/updatePackage/check", VersionForUpdate.class, new IRequestCallback<VersionForUpdate>() {
            @Override
            public void onResponse(VersionForUpdate response) {

                callback.onVersionLoaded(response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                // Only userId and imei vary per device; the other fields are fixed values sent on
                // every check.
                map.put("packageCode", "1");
                map.put("clientVersionId", "253");
                map.put("ilikeit", "0");
                // userId comes from CommonUtil.getUID, not the AppUtils.getUID that the other
                // requests in these helpers use.
                map.put("userId", CommonUtil.getUID(context) + "");
                map.put("isPub", "1");
                map.put("imei", AppUtils.getDeviceId(context));
                return map;


            }
        });

        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }


    /**
     * 开始升级，告诉服务器
     *
     * @param context
     * @param callBack
     */
    public static void startUpdateVersion(final Context context, final String serialNo, final IResponseCallBack<JSONObject> callBack) {
        // Tells the update service an update has begun. The reply goes through HPGsonRequest with
        // JSONObject as the target type, and the VolleyError is wrapped in DataError so the
        // caller's IResponseCallBack sees the same error type that requestUpdateXml passes on.
        HPGsonRequest<JSONObject> hPGsonRequest = new HPGsonRequest<>(context, Request.Method.POST, "https://update.example/fzsUpgrateApi/api/updatePackageNotify/updateBegin", JSONObject.class, new IRequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBack.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onErrorResponse(new DataError(error));
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                // serialNo is the only field sent; endUpdateVersion posts the same field to the
                // finish endpoint.
                map.put("serialNo", serialNo);
                return map;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }


    /**
     * 结束升级，告诉服务器
     *
     * @param context
     * @param callBack
     */
    public static void endUpdateVersion(final Context context, final String serialNo, final IResponseCallBack<JSONObject> callBack) {
        // Mirror of startUpdateVersion aimed at the finish endpoint, with the same serialNo field
        // and the same error wrapping.
        HPGsonRequest<JSONObject> hPGsonRequest = new HPGsonRequest<>(context, Request.Method.POST, "https://update.example/fzsUpgrateApi/api/updatePackageNotify/updateFinished", JSONObject.class, new IRequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBack.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onErrorResponse(new DataError(error));
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                map.put("serialNo", serialNo);
                return map;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }


    /**
     * 根据服务器配置文档的地址，获取升级文档。
     *
     * @param context
     * @param path
     * @param callBack
     */
    public static void requestUpdateXml(final Context context, final String path, final IResponseCallBack<String> callBack) {
        // A plain GET to the caller's path, so the body comes back as raw text for the caller to
        // parse. The string callback already delivers a DataError, so errors pass through without
        // wrapping.
        HPStringRequest hpStringRequest = new HPStringRequest(Request.Method.GET, path, new IStringRequestCallback() {
            @Override
            public void onResponse(String response) {
                callBack.onResponse(response);
            }

            @Override
            public void onErrorResponse(DataError error) {
                callBack.onErrorResponse(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                // Returns null because this GET carries no form parameters; the path alone defines
                // the request.
                return null;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(hpStringRequest);
    }


    /**
     * Posts the user's feedback text and contact details, tagged with the device uuid and, when a
     * session is saved, the session id. The raw JSON reply goes to onSendSucceed, and any network
     * failure goes to onConnectionError without detail.
     */
    public static void sendFeedBack(final Context context, final SendFeedBack.Callback callback, final FeedBack feedBack) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSendSucceed(response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {

                Map<String, String> map = new HashMap<>();
                map.put("funid", UrlConstant.FUNID_FEEDBACK);
                map.put("uuid", AppUtils.getUID(context));
                String session_id = (String) SPUtils.get(context, "session_id", "");
                // Same rule as launchReport: with no saved session, the field is left out and the
                // feedback is sent with the uuid alone.
                if (!StringUtils.isNullOrEmpty(session_id)) {
                    map.put("session_id", session_id);
                }
                map.put("content", feedBack.getContent());
                map.put("contact", feedBack.getContact());
                Log.d("login", "params = " + map.toString() + "  ;feedback= " + feedBack.toString());
                return map;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }
}
