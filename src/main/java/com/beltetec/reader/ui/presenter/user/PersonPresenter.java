/*
 * Backs a personal-center screen: it holds the logged-in User read from UserDao, loads the person
 * page through an interactor and turns menu taps into navigation, sending guests to login for pay,
 * pay record and profile editing. setView must be given a non-null view before initialize, which
 * checks for it and then loads the user, so isLogin means something only after initialize or
 * setUser. Under javax.inject Singleton scope, one instance is shared per injector, so the held
 * user and view persist until replaced. upDateUser merges refreshed VIP and coin values into the
 * stored user, then asks the view to refresh either way.
 */
package com.beltetec.reader.ui.presenter.user;

import com.android.volley.VolleyError;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.setting.interactor.GetPaySmsSetting;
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
import com.beltetec.reader.hx.ChatListActivity;
import com.beltetec.reader.newui.activity.RecordActivity;
import com.beltetec.reader.ui.activity.AboutActivity;
import com.beltetec.reader.ui.activity.EditPersonalDataActivity;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.activity.HelpActivity;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.activity.PayActivity;
import com.beltetec.reader.ui.activity.SettingActivity;
import com.beltetec.reader.ui.presenter.Presenter;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton public class PersonPresenter extends Presenter {

    private GetPersonPage getPersonPageInteractor;
    private Navigator navigator;
    private View view;
    /**
     * Null means logged out; it is set from UserDao in initialize or through setUser.
     */
    private User user;
    private UserDao userDao;
    private PayRequest payRequestInteractor;
    private PaySucceed paySucceedInteractor;
    private PayGetAuthCode mPayGetAuthCodeInteractor;
    private PaySubmitAuthCode mPaySubmitAuthCodeInteractor;

    private int amount;
    public PaySmsRequest paySmsRequest;
    private JSONObject json;

    private GetPaySmsSetting mPaySmsSettingInteractor;
    private UpdateUser updateUser;


    @Inject public PersonPresenter(GetPersonPage getPersonPageInteractor, Navigator navigator
            , UserDao userDao, PayRequest payRequestInteractor, PaySucceed paySucceedInteractor
            , PayGetAuthCode mPayGetAuthCodeInteractor, PaySubmitAuthCode mPaySubmitAuthCodeInteractor
            , GetPaySmsSetting mPaySmsSettingInteractor, UpdateUser updateUser) {
        this.getPersonPageInteractor = getPersonPageInteractor;
        this.navigator = navigator;
        this.userDao = userDao;
        this.payRequestInteractor = payRequestInteractor;
        this.paySucceedInteractor = paySucceedInteractor;
        this.mPayGetAuthCodeInteractor = mPayGetAuthCodeInteractor;
        this.mPaySubmitAuthCodeInteractor = mPaySubmitAuthCodeInteractor;
        this.paySmsRequest = new PaySmsRequest();
        this.mPaySmsSettingInteractor = mPaySmsSettingInteractor;
        this.updateUser = updateUser;
    }

    /**
     * Rejects null at attach time so initialize and the page callbacks can rely on a view being
     * present.
     */
    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Login state depends solely on whether a User object is held.
     */
    public boolean isLogin() {
        return user != null;
    }

    /**
     * The view check runs before the database read, so a missing view fails without touching
     * UserDao.
     */
    @Override public void initialize() {
        checkViewAlreadySetted();
        user = userDao.select();
    }

    /**
     * Each view call is guarded by isReady, because the callback may arrive when the screen can no
     * longer take updates; the request itself is sent even if the view isn't ready.
     */
    public void initPage() {
        if (view.isReady()) {
            view.showLoading();
        }

        getPersonPageInteractor
                .execute(new GetPersonPage.Callback() {
                    @Override public void onGetPageSucceed(PersonPage page) {
                        if (view.isReady()) {
                            view.hideLoading();
                            view.showPage(page);
                        }
                    }

                    @Override public void onConnectionError(VolleyError dataError) {
                        if (view.isReady()) {
                            view.hideLoading();
                            view.showConnectionErrorMessage();
                        }
                    }
                });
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

    // PAGE MOVEMENTS
    public void onPayClicked() {
        // Guests are sent to login instead of the pay screen.
        if (!isLogin()) {
            navigator.openLoginActivity();
        } else {
            navigator.openActivity(PayActivity.class);
        }
    }

    public void onPayRecordClicked() {
        // Same login gate as onPayClicked, leading to the record screen.
        if (!isLogin()) {
            navigator.openLoginActivity();
        } else {
            navigator.openActivity(RecordActivity.class);
        }
    }

    public void onSettingClicked() {
        navigator.openActivity(SettingActivity.class);
    }

    public void onHelpClicked() {
        navigator.openActivity(HelpActivity.class);
    }

    public void onFeedBackClicked() {
        navigator.openActivity(FeedBackActivity.class);
    }

    public void onAboutClicked() {
        navigator.openActivity(AboutActivity.class);
    }

    public void onHeadClicked() {
        // Profile editing also requires a held user; guests go to login.
        if (!isLogin()) {
            navigator.openLoginActivity();
        } else {
            navigator.openActivity(EditPersonalDataActivity.class);
        }
    }

    /**
     * Hides loading before showing the error; unlike the payment presenter's version it doesn't
     * switch to the empty case.
     */
    private void notifyConnectionError() {
        //切换状态为无网络状态
        view.hideLoading();
        view.showConnectionErrorMessage();
    }


    public void getPaySmsSetting() {
    }

    public void onBuyCountClicked() {
        // Each book list entry passes a fixed id, a display name and a type code to the navigator.
        navigator.openBooklist(new BookType("1", "已购书本", 4));
    }

    public void onReadCountClicked() {
        navigator.openBooklist(new BookType("2", "已读书本", 3));
    }

    public void onClubBtnClicked() {
        navigator.openActivity(ChatListActivity.class);
    }

    /**
     * Opens the same record screen as onPayRecordClicked, but without the login check.
     */
    public void onRecordClicked() {
        navigator.openActivity(RecordActivity.class);
    }

    public void onLoginBtnClicked() {
        navigator.openLoginActivity();
    }

    /**
     * Only VIP and coin are copied from the server user onto the stored one, so other stored
     * fields keep their values; the view is asked to refresh on success and on failure alike.
     */
    public void upDateUser() {
        updateUser.execute(new UpdateUser.Callback() {
            @Override
            public void onUpdateUserSucceed(User user) {
                // Reads the current row again from UserDao instead of using the held user field,
                // which this method leaves unchanged.
                User user1 = userDao.select();
                user1.setVip(user.getVip());
                user1.setCoin(user.getCoin());
                userDao.update(user1);
                view.updateUserByBroad();
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                view.updateUserByBroad();
            }
        });
    }

    /**
     * isReady lets the presenter skip UI work when the screen can't take it.
     */
    public interface View {
        void updateUserByBroad();

        boolean isReady();

        void showLoading();

        void hideLoading();

        void showPage(PersonPage page);

        void showEmptyCase();

        void payRequestBackFail();

        void getPayOrderFail();

        void dialogShowLoading();

        void dialogHideLoading();

        void showConnectionErrorMessage();

        void updateUser();
    }
}
