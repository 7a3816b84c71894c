/*
 * Runs the featured-selection page and its recharge flow. initialize checks that a view is set and
 * loads the page; a non-zero status or a network error is reported the same way, and error code
 * 100 also sends the user to log in. Click handlers open book details, book lists or poster
 * targets through the Navigator and CommonUtil. Payment goes in two steps: payRequest creates an
 * order and stores its id and the pay type in fields, then payResult reports the outcome to the
 * server and passes the granted coins to the view.
 */
package com.beltetec.reader.ui.presenter.book.bookCity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.jsonCache.CacheDao;
import com.beltetec.reader.domain.select.Module;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.domain.select.SelectPage;
import com.beltetec.reader.domain.select.interactor.GetSelectPage;
import com.beltetec.reader.domain.setting.interactor.GetPaySmsSetting;
import com.beltetec.reader.domain.user.PaySmsRequest;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.PayRequest;
import com.beltetec.reader.domain.user.interactor.PaySucceed;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.CommonUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class SelectionPresenter extends Presenter {
    /**
     * Action codes compared against the numeric string given to onNotifyClicked; that switch
     * handles only ACT_GOTO_CHARGE.
     */
    private static final int ACT_TYPE_URL = 1;
    private static final int ACT_TYPE_BOOK = 2;
    private static final int ACT_TYPE_EVENT = 3;
    private static final int ACT_GOTO_CHARGE = 4;
    public interface View{
        void initUpaymentSdk();
        void showLoading();
        void hideLoading();
        void showConnectionErrorMessage();
        void showPage(SelectPage selectPage);
        boolean isReady();
        void showPrompt(String message);
        void getPaySettingSuccess(int gesture);
        void getPaySettingFail();

        void getPayOrderFail();
        void getPayOrderSuccess();
        void getPayOrderSuccess(String orderid);
        void payRequestBack(String merchant,String orderID);
        void payRequestBackFail();
        void paySucceedBack(int coin);
        void payFailBack();
        void dialogShowLoading();
        void dialogHideLoading();
    }

    /**
     * State shared between the two payment calls: payRequest sets payType and, on success,
     * orderId, and payResult sends the amount field to the server.
     */
    private int amount;
    private String orderId;
    private JSONObject json;
    private int payType;
    private View view;
    private GetSelectPage getPageInteractor;
    private Navigator navigator;
    private CacheDao cacheDao;
    private UserDao userDao;
    private GetPaySmsSetting mPaySmsSettingInteractor;
    /**
     * Created in the constructor and public, so callers can read or fill it directly.
     */
    public PaySmsRequest paySmsRequest;
    private PayRequest payRequestInteractor;
    private PaySucceed paySucceedInteractor;

    @Inject
    public SelectionPresenter(GetSelectPage getPageInteractor, Navigator navigator,CacheDao cacheDao,UserDao userDao,
                              GetPaySmsSetting getDefaultPaySmsSetting,
                              PayRequest payRequest,PaySucceed paySucceed) {
        this.getPageInteractor = getPageInteractor;
        this.navigator = navigator;
        this.cacheDao = cacheDao;
        this.userDao = userDao;
        this.mPaySmsSettingInteractor = getDefaultPaySmsSetting;
        paySmsRequest = new PaySmsRequest();
        this.payRequestInteractor = payRequest;
        this.paySucceedInteractor = paySucceed;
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
        loadPage();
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
     * The spinner appears only if the view is ready; both callbacks leave hiding it to showPage or
     * notifyConnectionError, which check readiness again.
     */
    private void loadPage() {
        if(view.isReady()) {
            view.showLoading();
        }
        getPageInteractor.execute(new GetSelectPage.Callback() {
            @Override
            public void onSelectPageLoaded(SelectPage selectPage) {
                // A loaded page with a non-zero status is treated like a failed connection.
                if(selectPage.getStatus() == 0) {
                    showPage(selectPage);
                } else {
                    notifyConnectionError();
                }
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                if(dataError instanceof DataError) {
                    DataError error = (DataError)dataError;
                    // error code 100: the user has to log in again
                    if(error.getErrorCode() == 100) {
                        view.showPrompt(error.getErrorMsg());
                        navigator.openLoginActivity();
                    }
                }
                notifyConnectionError();
            }
        });
    }

    /**
     * Does nothing when the view is not ready, so the spinner stays as it is in that case.
     */
    private void notifyConnectionError() {
        if(view.isReady()) {
            view.hideLoading();
            view.showConnectionErrorMessage();
        }
    }

    private void showPage(SelectPage selectPage) {
        if(view.isReady()) {
            view.showPage(selectPage);
            view.hideLoading();
        }
    }

    public void onItemClicked(String bookid) {
        navigator.openBookDetail(bookid);
    }

    public void onClassClicked(Module module){
        navigator.openBooklist(new BookType(module.getType_id(),module.getTitle(),2));
    }

    public void onPosterItemClicked(Poster book, Context context){
        CommonUtil.adClick(book,context);
    }

    /**
     * Without a logged-in user the action string is not parsed and login opens instead. Otherwise
     * it must be numeric, or Integer.valueOf throws NumberFormatException; "4" starts the payment
     * SDK and any other number does nothing.
     */
    public void onNotifyClicked(String actionType){
        if(userDao.select() != null){
            switch (Integer.valueOf(actionType)){
                case ACT_GOTO_CHARGE:
                    view.initUpaymentSdk();
                    break;
            }
        }else{
            navigator.openLoginActivity();
        }
    }

    public void getPaySmsSetting(){
    }

    /**
     * The amount parameter is passed to the interactor; only payType is stored in a field here.
     */
    public void payRequest(int amount,int payType){
        this.payType = payType;
        view.dialogShowLoading();
        payRequestInteractor.execute(new PayRequest.Callback() {
            @Override
            public void onCallback(JSONObject json) {
                view.dialogHideLoading();
                // optInt returns 0 for a missing key, so a response without a status counts as
                // success, and optString then gives an empty order id.
                if(json.optInt("status")==0){
                    SelectionPresenter.this.orderId = json.optString("orderid");
                    view.getPayOrderSuccess(SelectionPresenter.this.orderId);
                }else {
                    view.getPayOrderFail();
                }
            }

            @Override
            public void onConnectionError() {
                view.dialogHideLoading();
                notifyConnectionError();
            }
        },amount,payType);

    }

    /**
     * The payType, orderId and status parameters go to the server along with the amount field. If
     * the status is 0, the coin count is passed to the view, with optInt returning 0 when the key
     * is absent.
     */
    public void payResult(int payType,String orderId,int status){
        view.showLoading();
        paySucceedInteractor.execute(new PaySucceed.Callback() {
            @Override
            public void onCallback(JSONObject json) {
                view.hideLoading();
                if(json.optInt("status")==0){
                    view.paySucceedBack(json.optInt("coin"));
                }else{
                    view.payFailBack();
                }
            }

            @Override
            public void onConnectionError() {
                view.hideLoading();
                notifyConnectionError();
            }
        },payType,orderId,amount,status);
    }
}
