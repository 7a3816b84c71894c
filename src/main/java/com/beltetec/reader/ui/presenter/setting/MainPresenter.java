/*
 * Backs the main screen. initialize checks for a version update and fetches launch settings, then
 * caches the launch image to a file. When a local user exists, it also loads the side-menu person
 * page. The class also opens fixed book lists and web pages through Navigator, requests pay
 * orders, reports pay results and refreshes the user. checkVersion, launchReport and
 * onLeftMenuOpen share one error rule: a DataError with code 100 shows the server message and
 * opens the login activity. Any other failure hides loading and shows the connection error and the
 * empty case.
 */
package com.beltetec.reader.ui.presenter.setting;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.setting.interactor.GetPaySmsSetting;
import com.beltetec.reader.domain.setting.interactor.LaunchReport;
import com.beltetec.reader.domain.setting.interactor.UpdateVersion;
import com.beltetec.reader.domain.user.PaySmsRequest;
import com.beltetec.reader.domain.user.PersonPage;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.GetPersonPage;
import com.beltetec.reader.domain.user.interactor.PayGetAuthCode;
import com.beltetec.reader.domain.user.interactor.PayRequest;
import com.beltetec.reader.domain.user.interactor.PaySubmitAuthCode;
import com.beltetec.reader.domain.user.interactor.PaySucceed;
import com.beltetec.reader.domain.user.interactor.UpdateUser;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.ImageUtils;

import javax.inject.Inject;

import org.json.JSONObject;

public class MainPresenter extends Presenter {
    private View view;

    private Navigator navigator;

    private UpdateVersion updateVersionInteractor;
    private SettingDao settingDao;
    private GetPersonPage getPersonPageInteractor;
    private UserDao userDao;
    private LaunchReport launchReportInteractor;
    private PayRequest payRequestInteractor;
    private PaySucceed paySucceedInteractor;
    private GetPaySmsSetting mPaySmsSettingInteractor;
    /**
     * Public and created once in the constructor, so callers share this instance for the
     * presenter's life.
     */
    public PaySmsRequest paySmsRequest;
    private PayGetAuthCode mPayGetAuthCodeInteractor;
    private PaySubmitAuthCode mPaySubmitAuthCodeInteractor;
    private int amount;
    /**
     * Set from the pay-order response in payRequest and also passed to the view.
     */
    private String orderId;
    private String smsOrderId;
    private JSONObject json;
    /**
     * Stored from the most recent payRequest call.
     */
    private int payType;

    private UpdateUser updateUser;
    @Inject
    public MainPresenter(Navigator navigator, UpdateVersion updateVersionInteractor, SettingDao settingDao, GetPersonPage getPersonPageInteractor, UserDao userDao, LaunchReport launchReport, PayRequest payRequest,PaySucceed paySucceedInteractor, GetPaySmsSetting getPaySmsSetting,PayGetAuthCode payGetAuthCode,PaySubmitAuthCode paySubmitAuthCode,UpdateUser updateUser){
        this.navigator = navigator;
        this.updateVersionInteractor = updateVersionInteractor;
        this.settingDao = settingDao;
        this.getPersonPageInteractor = getPersonPageInteractor;
        this.userDao = userDao;
        this.launchReportInteractor = launchReport;
        this.payRequestInteractor = payRequest;
        this.paySucceedInteractor = paySucceedInteractor;
        this.mPaySmsSettingInteractor = getPaySmsSetting;
        this.paySmsRequest = new PaySmsRequest();
        this.mPayGetAuthCodeInteractor = payGetAuthCode;
        this.mPaySubmitAuthCodeInteractor = paySubmitAuthCode;
        this.updateUser = updateUser;

    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        // The view check must come first, because each of the calls below uses the view in its
        // callbacks.
        this.checkViewAlreadySetted();
        this.checkVersion();
        this.launchReport();
        // Without a stored user the side menu page is never requested here; onLeftMenuOpen can
        // still be called later.
        if (userDao.select() != null ) {    //只要登录成功进入此界面时就有user数据
            this.onLeftMenuOpen();
        }
    }

    private void checkVersion() {
        // Get Data from network asynchronously.
        view.showLoading();
        updateVersionInteractor.execute(new UpdateVersion.Callback() {
            @Override
            public void onVersionLoaded(VersionForUpdate versionForUpdate) {
                view.hideLoading();
                // Only a positive code reaches the view; 0 or a negative code just hides loading.
                if (versionForUpdate.getCode() > 0)
                    view.checkVersionCallBack(versionForUpdate);

            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                // Code 100 is handled apart from other errors; a non-DataError VolleyError always
                // takes the generic connection-error path.
                if (dataError instanceof DataError){
                    DataError e = (DataError)dataError;
                    if (e.getErrorCode() == 100){
                        view.showPrompt(((DataError) dataError).getErrorMsg());
                        navigator.openLoginActivity();
                    }else {
                        notifyConnectionError();
                    }
                } else {
                    notifyConnectionError();
                }
            }
        });
    }

    private void launchReport() {
        // Get Data from network asynchronously.
        view.showLoading();
        launchReportInteractor.execute(new LaunchReport.Callback() {
            @Override
            public void onLaunchReportLoaded(Setting setting) {
                // The image is handed to a background task, because downloading and saving a
                // bitmap must not block the UI thread.
                new SaveLaunchImageTask().execute(setting.getLaunch_img());
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                if (dataError instanceof DataError){
                    DataError e = (DataError)dataError;
                    if (e.getErrorCode() == 100){
                        view.showPrompt(((DataError) dataError).getErrorMsg());
                        navigator.openLoginActivity();
                    }else {
                        notifyConnectionError();
                    }
                } else {
                    notifyConnectionError();
                }
            }
        });
    }

    class SaveLaunchImageTask extends AsyncTask<String, Integer, Object>{
        @Override
        protected Object doInBackground(String... params) {
            // params[0] is the launch image URL; the result is always written under the same file
            // name.
            Bitmap bitmap = ImageUtils.getHttpBitmap(params[0]);

            ImageUtils.saveBitmap(bitmap,"launchImage.png");

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

        }
    }

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onResume() method.
     */
    public void resume() {
    }

    /**
     * Method that control the lifecycle of the view. It should be called in the view's
     * (Activity or Fragment) onPause() method.
     */
    public void pause() {
    }

    /**
     * Check if the view has already been setted to the presenter.
     */
    private void checkViewAlreadySetted() {
        if (this.view == null) {
            throw new IllegalArgumentException("Remember to set a view for this presenter");
        }
    }

    public interface View {
        void showEmptyCase();

        void showLoading();

        void hideLoading();

        void showConnectionErrorMessage();

        void showLeftMenuPage(PersonPage personPage);

        void checkVersionCallBack(VersionForUpdate versionForUpdate);

        void dialogShowLoading();

        void dialogHideLoading();

        void paySucceedBack(int mount);

        void getPayOrderSuccess(String orderId);

        void getPayOrderFail();

        void payFailBack();

        void showPrompt(String message);

        void upDateSuccessed(User user);

        void upDateFailed();


    }

    /**
     * Unlike the login screen's version, this also switches the view to its empty case.
     */
    private void notifyConnectionError() {
        this.view.hideLoading();
        this.view.showConnectionErrorMessage();
        this.view.showEmptyCase();
    }

    public void openFreeList(){
        // The id is passed as a String built from the number; the title and type 2 are fixed for
        // this list.
        navigator.openBooklist(new BookType(String.valueOf(65503),"今日限免",2));
    }

    public void openDisCountList(){
        navigator.openBooklist(new BookType(String.valueOf(65504),"天天特价",2));
    }

    public void openActivityHtml(){
        // Opens only when a saved Setting exists and has an activity URL; select is called again
        // for each check.
        if (settingDao.select() != null && settingDao.select().getActivity_url() != null)
            navigator.openActivityHtml(settingDao.select().getActivity_url());
    }

    public void openCampusVideo(){
        navigator.openActivityHtml("校园优酷", "https://campus-video.example/");
    }

    /**
     * Public so the view can reload the page when the menu opens. Success hides the main loading
     * indicator, and errors follow the shared code-100 rule.
     */
    public void onLeftMenuOpen(){
        getPersonPageInteractor.execute(new GetPersonPage.Callback() {
            @Override
            public void onGetPageSucceed(PersonPage personPage) {
                view.hideLoading();
                view.showLeftMenuPage(personPage);
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                if (dataError instanceof DataError){
                    DataError e = (DataError)dataError;
                    if (e.getErrorCode() == 100){
                        view.showPrompt(((DataError) dataError).getErrorMsg());
                        navigator.openLoginActivity();
                    }else {
                        notifyConnectionError();
                    }
                } else {
                    notifyConnectionError();
                }
            }
        });
    }

    public void getPaySmsSetting(){
    }


    /**
     * Uses the dialog loading indicator, not the main one. payType is stored before the request is
     * sent.
     */
    public void payRequest(final int amount,int payType){
        this.payType = payType;
        view.dialogShowLoading();
        payRequestInteractor.execute(new PayRequest.Callback() {
            @Override
            public void onCallback(JSONObject json) {
                view.dialogHideLoading();
                // optInt returns 0 for a missing key. So a response without "status" counts as
                // success, and optString then gives an empty order id.
                if (json.optInt("status") == 0){
                    orderId = json.optString("orderid");
                    view.getPayOrderSuccess(orderId);
                }else {
                    view.getPayOrderFail();
                }
            }

            @Override
            public void onConnectionError() {
                // Hides the dialog spinner, then the shared handler also hides the main one and
                // shows the empty case.
                view.dialogHideLoading();
                notifyConnectionError();
            }
        },amount,payType);
    }

    public void payResult(int amount,String orderID,int result){
        // Only result 0 is success and reports the amount back to the view; every other value
        // reports failure.
        if (0 == result){
            view.paySucceedBack(amount);
        }else {
            view.payFailBack();
        }
    }

    /**
     * Any failure is reported as upDateFailed, with no code-100 redirect to login as in the other
     * network calls.
     */
    public void upDateUser(){
        updateUser.execute(new UpdateUser.Callback() {
            @Override
            public void onUpdateUserSucceed(User user) {
                view.upDateSuccessed(user);
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                view.upDateFailed();
            }
        });
    }

}
