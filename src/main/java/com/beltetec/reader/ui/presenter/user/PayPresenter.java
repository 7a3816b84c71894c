/*
 * Drives the monthly-plan screen: loading the plan's price and description, and buying it with
 * coins. getBaoYueInfo and baoyue follow the same path. Each shows loading, then posts to the base
 * URL with parameters from getParams, which differ only in funid. Each then hands the result to
 * the view. Every callback first asks view.isReady, so a reply that arrives after the screen went
 * away changes nothing. getMonthlyDays reads the local DAO and sends no request.
 */
package com.beltetec.reader.ui.presenter.user;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.selvobex.reader.core.utils.Tip;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.BaoYueInfo;
import com.beltetec.reader.domain.user.dao.UserDao;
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
 * The monthly plan bought with coins: its price and description (funid 26) and the purchase
 * (funid 25). The server decides whether the coins suffice.
 */
public class PayPresenter extends Presenter {

    /**
     * Set once through setView. The request callbacks read it later, when the answer arrives.
     */
    private View view;
    private Context context;
    private UserDao userDao;

    @Inject
    public PayPresenter(@ActivityContext Context context, UserDao userDao) {
        this.context = context;
        this.userDao = userDao;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        // Only validates the view; nothing is loaded here, so the screen has to call getBaoYueInfo
        // itself.
        checkViewAlreadySetted();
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
     * Served from the local user store, so the value is only as current as the last time the user
     * was saved.
     */
    public int getMonthlyDays() {
        return userDao.getMonthlyDays();
    }

    public void getBaoYueInfo() {
        view.showLoading();
        // The reply is parsed straight into BaoYueInfo. The funid parameter, not the URL, tells
        // the server which operation is wanted.
        HPGsonRequest<BaoYueInfo> request = new HPGsonRequest<>(context, Request.Method.POST,
                UrlConstant.URL_BASE, BaoYueInfo.class, new IRequestCallback<BaoYueInfo>() {
            @Override
            public void onResponse(BaoYueInfo response) {
                // Skipped entirely when the view is not ready, loading indicator included.
                if (view.isReady()) {
                    view.hideLoading();
                    // A nonzero status shows the empty case rather than an error message. Only
                    // transport failures reach showConnectionErrorMessage.
                    if (response.getStatus() == 0) {
                        view.showBaoYueInfo(response);
                    } else {
                        view.showEmptyCase();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors from both requests share one handler that also respects
                // isReady.
                notifyConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getParams(UrlConstant.FUNID_BAOYUE_INFO);
            }
        });
        ReaderApplication.getRequestQueue().add(request);
    }

    /**
     * Status 0 answers the new due date and the coins left; otherwise the server's message is
     * shown.
     */
    public void baoyue() {
        view.showLoading();
        // Here the reply is taken as a plain JSONObject instead of a typed model, so its fields
        // are read by key below.
        HPGsonRequest<JSONObject> request = new HPGsonRequest<>(context, Request.Method.POST,
                UrlConstant.URL_BASE, JSONObject.class, new IRequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (view.isReady()) {
                    view.hideLoading();
                    // optInt with no fallback answers 0 when status is absent, so such a reply
                    // takes the success branch.
                    if (response.optInt("status") == 0) {
                        // optLong answers 0 for a missing key, so a missing due date or coin count
                        // reaches the view as 0.
                        view.baoyueSucceed(response.optLong("duedate"), response.optLong("coin"));
                    } else {
                        // Any nonzero status shows the server's own message as a tip; it does not
                        // go through the view.
                        Tip.show(response.optString("msg"));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                notifyConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getParams(UrlConstant.FUNID_BAOYUE);
            }
        });
        ReaderApplication.getRequestQueue().add(request);
    }

    /**
     * Builds the parameters common to both requests; only funid changes between them.
     */
    private Map<String, String> getParams(String funid) {
        Map<String, String> map = new HashMap<>();
        map.put("funid", funid);
        map.put("uuid", AppUtils.getUID(context));
        // The session id is added only when shared preferences hold a non-empty one.
        String session_id = (String) SPUtils.get(context, "session_id", "");
        if (!StringUtils.isNullOrEmpty(session_id)) {
            map.put("session_id", session_id);
        }
        return map;
    }

    private void notifyConnectionError() {
        // When the view is not ready, the loading indicator is left as it is and no message is
        // shown.
        if (view.isReady()) {
            view.hideLoading();
            view.showConnectionErrorMessage();
        }
    }

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void showEmptyCase();

        void showBaoYueInfo(BaoYueInfo baoYueInfo);

        void baoyueSucceed(Long duedate, Long coin);

        /**
         * Asked before any view update in the callbacks, since those may arrive after the screen
         * is closed.
         */
        boolean isReady();
    }
}
