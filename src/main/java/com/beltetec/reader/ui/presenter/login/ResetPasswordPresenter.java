/*
 * Both requests go through injected interactors whose callbacks update the View, so setView has to
 * come first. obtainAuthCode rejects a blank number locally and sends the trimmed one;
 * onResetClicked shows the spinner and submits the LoginUser. Server failures fall back to fixed
 * messages when the reply has no msg, and gotoLogin uses the injected context to return to the
 * login screen.
 */
package com.beltetec.reader.ui.presenter.login;

import android.content.Context;
import android.content.Intent;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.login.interactor.GetAuthCode;
import com.beltetec.reader.domain.login.interactor.SubmitForget;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.StringUtils;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Forgotten password: ForgetActivity gets the SMS auth code for the account, then
 * ResetPasswrodActivity submits the new password with it. A reply with status 0 is a success;
 * any other status carries the reason in "msg".
 */
public class ResetPasswordPresenter extends Presenter {

    private View view;
    /**
     * Used only by gotoLogin to start the login activity.
     */
    private Context context;
    private GetAuthCode getAuthCodeInteractor;
    private SubmitForget submitForgetInteractor;

    @Inject
    public ResetPasswordPresenter(@ActivityContext Context context, GetAuthCode getAuthCodeInteractor,
                                  SubmitForget submitForgetInteractor) {
        this.context = context;
        this.getAuthCodeInteractor = getAuthCodeInteractor;
        this.submitForgetInteractor = submitForgetInteractor;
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
     * hideLoading also runs after a failed auth code request, which does not show the spinner
     * first.
     */
    private void notifyConnectionError() {
        view.hideLoading();
        view.showConnectionErrorMessage();
    }

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void showAuthCodeHint();

        void authCodeError(String msg);

        void showCheckErrorMessage(String msg);

        void modifyPasswordSucceed();
    }

    public void obtainAuthCode(String phoneNumber) {
        // phoneNumber must not be null, since trim runs before the check; a blank number shows the
        // prompt and sends nothing.
        if (StringUtils.isNullOrEmpty(phoneNumber.trim())) {
            view.showCheckErrorMessage("请输入手机号码");
            return;
        }
        getAuthCodeInteractor.execute(new GetAuthCode.Callback() {
            @Override
            public void onAuthCodeLoaded(JSONObject jsonObject) {
                // A reply without a numeric status reads as -1 and goes to authCodeError.
                if (jsonObject.optInt("status", -1) == 0) {
                    view.showAuthCodeHint();
                } else {
                    view.authCodeError(jsonObject.optString("msg", "获取验证码失败!"));
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        }, phoneNumber.trim());
    }

    /**
     * The loading indicator stays up until one of the two callbacks runs; both take it down.
     */
    public void onResetClicked(LoginUser loginUser) {
        view.showLoading();
        // loginUser goes to SubmitForget as given; no field is checked here.
        submitForgetInteractor.execute(new SubmitForget.Callback() {
            @Override
            public void onForgetSubmit(JSONObject jsonObject) {
                view.hideLoading();
                if (jsonObject.optInt("status", -1) == 0) {
                    view.modifyPasswordSucceed();
                } else {
                    // A failed reset is shown through the same check message as a blank phone
                    // number, with its own fallback text when msg is missing.
                    view.showCheckErrorMessage(jsonObject.optString("msg", "密码重置失败"));
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        }, loginUser);
    }

    /**
     * Back to the login screen: an open one is brought to the front and the screens above it
     * (forget, reset) are closed; otherwise a new one is opened.
     */
    public void gotoLogin() {
        Intent intent = new Intent(context, LoginNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
