/*
 * Picks the first screen after launch and fetches the launch settings. initialize checks the view,
 * then starts LaunchReport, which shows the launch image and stores the Setting through
 * SettingDao. judgeIntent reads preference flags and the stored user, opens the guide, main or
 * login screen, and then asks the view to finish.
 */
package com.beltetec.reader.ui.presenter.setting;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.setting.interactor.LaunchReport;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.ui.activity.GuideActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.SPUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LaunchPresenter extends Presenter {

    private View view;

    private Navigator navigator;
    private UserDao userDao;
    /**
     * Injected activity context; used for the SPUtils preference reads in judgeIntent.
     */
    private Context context;
    private SettingDao settingDao;
    private LaunchReport launchReportInteractor;

    @Inject
    public LaunchPresenter(@ActivityContext Context context, Navigator navigator,UserDao userDao,SettingDao settingDao,LaunchReport launchReport){
        this.navigator = navigator;
        this.userDao = userDao;
        this.context = context;
        this.settingDao = settingDao;
        this.launchReportInteractor = launchReport;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        this.checkViewAlreadySetted();

        // Started only after the view check, because its callback calls the view.
        this.launchReport();
    }

    public void judgeIntent(){
        // A missing flag defaults to true, so a fresh install counts as a first launch.
        boolean isFirstLaunch = (boolean) SPUtils.get(context, "is_first_launch", true);
        boolean isSelectNoLogin = (boolean) SPUtils.get(context, "select_no_login", false);
        boolean isLoginSuccess = true;
        // Counts as logged in unless a DAO exists and returns no user; a null userDao leaves the
        // flag true.
        if (userDao != null && userDao.select() == null){
            isLoginSuccess = false;
        }

        // First launch wins over login state, so with is_first_launch true and a stored user the
        // guide still opens.
        if (isFirstLaunch ) {
            Log.e("test", "isLogin");
            navigator.openActivity(GuideActivity.class);
        }
        else if(isLoginSuccess){
            navigator.openActivity(MainNewUIActivity.class);
        }
        else{
            navigator.openActivity(LoginNewActivity.class);
        }

        // Runs after every branch, so the launch screen always closes once the next screen is
        // opened.
        view.doFinish();
    }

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

        void showImage(String url);

        void doFinish();


    }

    private void launchReport() {
        view.showLoading();

        launchReportInteractor.execute(new LaunchReport.Callback() {
            @Override
            public void onLaunchReportLoaded(Setting setting) {
                // The image is shown before the Setting is saved, so the display does not wait on
                // the DAO write.
                view.showImage(setting.getLaunch_img());

                settingDao.add(setting);
            }

            @Override
            public void onConnectionError(VolleyError dataError) {

            }
        });
    }

}
