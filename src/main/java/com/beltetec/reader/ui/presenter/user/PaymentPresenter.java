/*
 * Drives a payment screen through its View: it loads recharge options with a direct Volley POST,
 * starts orders and reports finished payments through injected interactors, fetches a pay SMS
 * configuration and refreshes the user. A caller must pass a non-null View to setView and then
 * call initialize before any network method, because every callback writes back to that view. The
 * SMS setting response is kept in paySettingJSONObj, and hasAmount later matches it against the
 * amount already placed in the public paySmsRequest, filling in goods and pay-type details on a
 * match. Several interactor error paths share notifyConnectionError, which shows the error and
 * empty states and hides loading.
 */
package com.beltetec.reader.ui.presenter.user;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.selvobex.reader.core.utils.Tip;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.recharge.RechargeList;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.interactor.GetPaySmsSetting;
import com.beltetec.reader.domain.setting.interactor.LaunchReport;
import com.beltetec.reader.domain.user.PaySmsRequest;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.interactor.PayGetAuthCode;
import com.beltetec.reader.domain.user.interactor.PayRequest;
import com.beltetec.reader.domain.user.interactor.PaySubmitAuthCode;
import com.beltetec.reader.domain.user.interactor.PaySucceed;
import com.beltetec.reader.domain.user.interactor.UpdateUser;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentPresenter extends Presenter {
    private View view;
    private PayRequest payRequestInteractor;
    private PaySucceed paySucceedInteractor;
    private Navigator navigator;
    private GetPaySmsSetting mPaySmsSettingInteractor;
    private PayGetAuthCode mPayGetAuthCodeInteractor;
    private PaySubmitAuthCode mPaySubmitAuthCodeInteractor;
    private UpdateUser OnUpdateUserInteractor;
    private LaunchReport launchReportInteractor;
    /**
     * Replaced only when a pay SMS setting response has status 0; until then it stays null, and
     * hasAmount returns false.
     */
    private JSONObject paySettingJSONObj;
    /**
     * Shared request state: callers set its amount before hasAmount, which fills goodsId, goodsInf
     * and payType, and getSMSMsg then sends the same object.
     */
    public PaySmsRequest paySmsRequest;

    /**
     * paySmsRequest is created once here, so its fields carry over between hasAmount and getSMSMsg
     * calls for the life of this presenter.
     */
    @Inject
    public PaymentPresenter(PayRequest payRequestInteractor, PaySucceed paySucceedInteractor,
                            Navigator navigator, GetPaySmsSetting mPaySmsSettingInteractor,
                            PayGetAuthCode mPayGetAuthCodeInteractor, PaySubmitAuthCode paySubmitAuthCodeInteractor,
                            UpdateUser OnUpdateUserInteractor, LaunchReport launchReportInteractor) {
        this.payRequestInteractor = payRequestInteractor;
        this.paySucceedInteractor = paySucceedInteractor;
        this.navigator = navigator;
        this.mPaySmsSettingInteractor = mPaySmsSettingInteractor;
        this.mPayGetAuthCodeInteractor = mPayGetAuthCodeInteractor;
        paySmsRequest = new PaySmsRequest();
        this.mPaySubmitAuthCodeInteractor = paySubmitAuthCodeInteractor;
        this.OnUpdateUserInteractor = OnUpdateUserInteractor;
        this.launchReportInteractor = launchReportInteractor;
    }

    /**
     * Rejects null when the view is attached, so the failure shows at wiring time rather than as a
     * NullPointerException inside a later network callback.
     */
    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }

        this.view = view;
    }

    /**
     * Only checks that a view was attached; no data is loaded here.
     */
    @Override public void initialize() {
        checkViewAlreadySetted();
    }

    @Override public void resume() {
    }

    @Override public void pause() {
    }

    private void checkViewAlreadySetted() {
        if (view == null) {
            throw new IllegalArgumentException("Remember to set a view for this presenter");
        }
    }

    /**
     * Builds a POST whose body comes from getRequestParams and adds it to the application-wide
     * Volley queue; the result arrives later through the anonymous callback, which shows a Tip on
     * any failure.
     */
    public void requestVipData(Context mContext){
        HPGsonRequest<RechargeList> request = new HPGsonRequest<>(mContext, Request.Method.POST,
                "https://api.example:19062/", RechargeList.class,
                new IRequestCallback<RechargeList>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Tip.show("获取数据失败");
                    }

                    @Override
                    public void onResponse(RechargeList response) {
                        // Status 0 is taken as success; a null response or any other status falls
                        // through to the generic failure tip.
                        if (response != null && response.getStatus() == 0) {
                            // A null or empty list gets its own tip, so the user is told
                            // recharging is unavailable rather than that the fetch failed.
                            if (response.getData() != null && response.getData().size()>0){
                                view.setPayInfo(response.getData());
                            }else {
                                Tip.show("暂无法充值。请稍后再试");
                            }
                        } else {
                            Tip.show("获取数据失败");
                        }
                    }

                    @Override
                    public Map<String, String> getRequestParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("funid", "72");
                        map.put("uuid", AppUtils.getUID(mContext));
                        // The stored session id defaults to an empty string when none is saved, so
                        // this map entry is never null.
                        map.put("session_id", (String) SPUtils.get(mContext, "session_id", ""));
                        map.put("typeid","1");
                        return map;
                    }
                });
        // 添加到请求队列
        ReaderApplication.getRequestQueue().add(request);

    }

    /**
     * Checks connectivity first so nothing is sent while offline; otherwise loading stays visible
     * until one of the two callbacks hides it.
     */
    public void payRequest(int type, int amount) {
        if (!view.isNetWorkConnect()) {
            view.showConnectionErrorMessage();
        } else {
            view.showLoading();
            payRequestInteractor.execute(new PayRequest.Callback() {
                @Override
                public void onCallback(JSONObject jsonObject) {
                    view.hideLoading();
                    // Only status 0 passes the new order id to the view; any other status just
                    // ends loading with no message.
                    if (jsonObject.optInt("status") == 0) {
                        view.payRequestBack(jsonObject.optString("orderid"));
                    }
                }

                @Override public void onConnectionError() {
                    view.hideLoading();
                    notifyConnectionError();
                }
            }, type, amount);
        }
    }

    /**
     * Shows loading for the length of a launch report call and hides it on either outcome.
     */
    private void getData() {
        view.showLoading();
        launchReportInteractor.execute(new LaunchReport.Callback() {
            @Override public void onLaunchReportLoaded(Setting setting) {
                view.hideLoading();
            }

            @Override public void onConnectionError(VolleyError dataError) {
                view.hideLoading();
            }
        });
    }

    /**
     * Keeps only payments whose type id equals 10, in the iteration order of the given collection;
     * an empty input gives an empty list.
     */
    private List<Payment> getUseData(Collection<Payment> hashSet) {

        List<Payment> payments = new ArrayList<>();
        for (Payment payment : hashSet) {
            if (payment.getType_id() == 10) {
                {
                    payments.add(payment);
                }
            }
        }
        return payments;
    }

    /**
     * Reports a finished payment and, on both the response and a connection failure, opens the pay
     * result screen with the caller's result code, so that screen appears even when the server
     * can't be reached.
     */
    public void paySucceed(int type, String orderId, int amount, final int result) {
        view.showLoading();
        paySucceedInteractor.execute(new PaySucceed.Callback() {
            @Override
            public void onCallback(JSONObject jsonObject) {
                view.hideLoading();
                // The coin count reaches the view only for status 0; other statuses still continue
                // to the result screen.
                if (jsonObject.optInt("status") == 0) {
                    view.paySucceedBack(jsonObject.optInt("coin"));
                }
                view.hideLoading();
                navigator.openPayResultActivity(result);
            }

            @Override
            public void onConnectionError() {
                view.hideLoading();
                notifyConnectionError();
                navigator.openPayResultActivity(result);
            }
        }, type, orderId, amount, result);
    }

    /**
     * Caches the configuration for hasAmount; on a connection error, loading is hidden inside
     * notifyConnectionError instead of here.
     */
    public void getPaySmsSetting() {
        view.showLoading();
        mPaySmsSettingInteractor.execute(new GetPaySmsSetting.Callback() {
            @Override
            public void onPaySmsSettingLoaded(JSONObject jsonObject) {
                view.hideLoading();
                if (jsonObject.optInt("status") == 0) {
                    paySettingJSONObj = jsonObject;
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        });
    }



    /**
     * Also hides loading, which is why the error callbacks that call it do not hide it themselves.
     */
    private void notifyConnectionError() {
        //切换状态为无网络状态
        view.showConnectionErrorMessage();
        view.showEmptyCase();
        view.hideLoading();
    }

    // PAGE MOVEMENTS
    public void onItemClicked(String searchKey) {
        // The search key serves as both the id and the name of the BookType passed to the book
        // list.
        final BookType bookType = new BookType(searchKey, searchKey, 5);
        navigator.openBooklist(bookType);
    }

    /**
     * Looks up paySmsRequest's current amount first in vcconf and then in smsconf, stopping at the
     * first entry whose amount matches. A vcconf match copies goodsId, goodsInf and payType into
     * paySmsRequest; a smsconf match sets only payType to 3. For example, with amount 10 and a
     * vcconf entry of amount 10, that entry's goods fields are copied and smsconf is never read.
     * Returns false when no setting is cached or when neither array matches.
     */
    public boolean hasAmount() {
        boolean hasAmount = false;
        if (paySettingJSONObj == null) {
            return hasAmount;
        }
        JSONArray vvon = paySettingJSONObj.optJSONArray("vcconf");
        JSONArray sms = paySettingJSONObj.optJSONArray("smsconf");
        if (vvon != null && vvon.length() != 0) {
            for (int i = 0; i < vvon.length(); i++) {
                JSONObject jsonObject = vvon.optJSONObject(i);
                // A missing amount key reads as 0, so such an entry matches only a request amount
                // of 0.
                int amount = jsonObject.optInt("amount");
                if (amount == paySmsRequest.getAmount()) {
                    hasAmount = true;
                    String goodsId = jsonObject.optString("goodsId");
                    String goodsInf = jsonObject.optString("goodsInf");
                    int payType = jsonObject.optInt("payType");
                    paySmsRequest.setGoodsId(goodsId);
                    paySmsRequest.setPayType(payType);
                    paySmsRequest.setGoodsInf(goodsInf);
                    return hasAmount;
                }

            }
        }
        if (sms != null && sms.length() != 0) {
            for (int i = 0; i < sms.length(); i++) {
                JSONObject jsonObject = sms.optJSONObject(i);
                int amount = jsonObject.optInt("amount");
                if (amount == paySmsRequest.getAmount()) {
                    hasAmount = true;
                    paySmsRequest.setPayType(3);
                    return hasAmount;
                }
            }
        }
        return hasAmount;
    }

    /**
     * Clears the phone number on the shared request before sending it, so the call carries a null
     * phone number together with whatever amount and goods fields hasAmount left.
     */
    public void getSMSMsg() {
        paySmsRequest.setPhoneNumber(null);
        view.showLoading();
        mPayGetAuthCodeInteractor.execute(new PayGetAuthCode.Callback() {
            @Override
            public void onGetAuthCodeSucceed(JSONObject jsonObject) {
                view.hideLoading();
                if (jsonObject.optInt("status") == 0) {

                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        }, paySmsRequest);
    }

    /**
     * Passes the refreshed user, or the error message, straight to the view without storing
     * anything in this presenter.
     */
    public void onUpdateUser() {
        OnUpdateUserInteractor.execute(new UpdateUser.Callback() {
            @Override
            public void onUpdateUserSucceed(User user) {
                view.upDateUserSuccessed(user);
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                view.upDateUserFailed(dataError.getMessage());
            }
        });
    }


    /**
     * Every network result and loading state in this presenter reaches the screen through these
     * methods.
     */
    public interface View {
        void showLoading();

        void hideLoading();

        void setPayInfo(List<RechargeList.Recharge> info);

        void paySucceedBack(int coin);

        void showLoadingDialog();

        void hideLoadingDialog();

        void countDownStart();

        void showEmptyCase();

        void showConnectionErrorMessage();

        void upDateUserSuccessed(User user);

        void upDateUserFailed(String msg);

        boolean isNetWorkConnect();

        void payRequestBack(String orderId);
    }
}
