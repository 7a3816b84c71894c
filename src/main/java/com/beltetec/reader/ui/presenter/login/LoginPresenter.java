/*
 * Runs the login screen's three sign-in paths and passes progress and results to the View. Account
 * and third-party logins go through injected interactors and turn the returned user status into
 * View calls. Visitor login sends its own Volley POST, then stores or replaces the local user
 * record and saves the session id before it reports success. setView must come before initialize,
 * and every callback uses the stored view, so it has to stay set while a request is running.
 */
package com.beltetec.reader.ui.presenter.login;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.login.interactor.SubmitLogin;
import com.beltetec.reader.domain.login.interactor.SubmitThirdLogin;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.AutoRegister;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.ForgetActivity;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoginPresenter extends Presenter{

    /**
     * Null until setView; any flow started before that fails at its first view call.
     */
    private View view;
    private SubmitLogin submitLoginInteractor;
    private SubmitThirdLogin submitThirdLoginInteractor;
    private Navigator navigator;
    private AutoRegister autoRegisterInteractor;

    @Inject
    public LoginPresenter(SubmitLogin submitLoginUseCase,SubmitThirdLogin submitThirdLoginUseCase,Navigator navigator, AutoRegister autoRegisterInteractor){
        this.submitLoginInteractor = submitLoginUseCase;
        this.submitThirdLoginInteractor = submitThirdLoginUseCase;
        this.navigator = navigator;
        this.autoRegisterInteractor = autoRegisterInteractor;
    }

    /**
     * Rejecting null here lets every later callback use the view without checks; calling it again
     * replaces the previous view.
     */
    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        // Only validates that setView ran, throwing IllegalArgumentException otherwise; no request
        // is started here.
        this.checkViewAlreadySetted();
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

    /**
     * Used by both interactor-based flows; hides the spinner first so the error message is not
     * left under a loading indicator.
     */
    private void notifyConnectionError() {
        this.view.hideLoading();
        this.view.showConnectionErrorMessage();
    }

    public interface View{
        void showLoading();
        void hideLoading();
        void showConnectionErrorMessage();
        void loginSuccess();
        void loginFail(String msg);
    }

    /**
     * The result arrives asynchronously through the callback, and both the result path and the
     * error path hide the loading indicator.
     */
    public void onLoginClicked(LoginUser loginUser){
        view.showLoading();
        submitLoginInteractor.execute(new SubmitLogin.Callback() {
            @Override
            public void onLoginSubmit(User user) {
                view.hideLoading();
                // Status 0 is success and 11 gets its own failure message. Any other value, for
                // example 3, falls to the default message.
                switch (user.getStatus()){
                    case 0 :
                        // Only notifies the view; opening the main screen is left to
                        // onLoginSuccess.
                        view.loginSuccess();
                        break;
                    case 11 :
                        view.loginFail("帐号或密码错误");
                        break;
                    default:
                        view.loginFail("sorry，登录出错了！");
                        break;
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        },loginUser);
    }

    /**
     * The POST body comes from getRequestParams and the response is parsed into User. Nothing is
     * sent until the request is queued at the end, and the callbacks keep the given context, so it
     * must outlive the request.
     */
    public void visitorLogin(Context context){
        view.showLoading();
        Log.d("login", "login start ----- ");
        HPGsonRequest<User> request = new HPGsonRequest<User>(context, Request.Method.POST, "https://reader-api.example:19062/",
                User.class, new IRequestCallback<User>() {
            @Override
            public void onResponse(User user) {
                Log.d("login", "login success ----- ");
                // Only a non-null user with status 0 counts; a null body or any other status shows
                // the visitor failure message.
                if (user != null && user.getStatus() == 0){
                    UserDao userDao = new UserDao(context);
                    // Keeps the stored user in step with the server. The same id updates the row
                    // in place. A different id clears the table and adds the new user, so an
                    // account switch leaves no old record. An empty table simply gets the new
                    // user.
                    if (userDao.select() != null){
                        if (userDao.select().getSuserid() == user.getSuserid()){
                            userDao.update(user);
                        }
                        else {
                            //下面2行代码实现换号登录
                            userDao.deleteAll();
                            userDao.add(user);
                        }
                    }
                    else {
                        userDao.add(user);
                    }

                    //保存session_id
                    SPUtils.put(context,"session_id",user.getSession_id());
                    // The session id is saved just before this call, so code that runs on success
                    // can already read it through SPUtils.
                    view.loginSuccess();
                }
                else {
                    view.loginFail("游客登录失败");
                }
                // Runs after the success or failure message in both branches; the error callback
                // below does the same.
                view.hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("login", "login fail ----- ");
                view.loginFail("游客登录失败");
                view.hideLoading();
            }

            @Override
            public Map<String,String> getRequestParams() {
                Map<String, String> params = new HashMap<String,String>();
                params.put("funid", UrlConstant.USER_VISITOR_LOGIN);
                params.put("channel", AppUtils.getChannelId(context));
                params.put("uuid", AppUtils.getUID(context));
                return params;
            }
        });
        // Uses the app-wide queue from ReaderApplication; the request only starts once it is
        // added.
        ReaderApplication.getRequestQueue().add(request);
    }

    /**
     * Maps status exactly as onLoginClicked does, but through SubmitThirdLogin; change both
     * together to keep the messages the same.
     */
    public void onThirdLoginClicked(LoginUser loginUser){
        view.showLoading();
        submitThirdLoginInteractor.execute(new SubmitThirdLogin.Callback() {
            @Override
            public void onLoginSubmit(User user) {
                view.hideLoading();
                switch (user.getStatus()){
                    case 0 :
                        view.loginSuccess();
                        break;
                    case 11 :
                        view.loginFail("帐号或密码错误");
                        break;
                    default:
                        view.loginFail("sorry，登录出错了！");
                        break;
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        },loginUser);
    }

    public void onForgetClicked(){
        navigator.openActivity(ForgetActivity.class);
    }

    public void onLoginSuccess(){
        navigator.openActivity(MainNewUIActivity.class);
    }

    /**
     * Skips login and opens the same main screen that onLoginSuccess opens.
     */
    public void onNotLoginClicked(){
        navigator.openActivity(MainNewUIActivity.class);
    }

}
