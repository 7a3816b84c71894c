/*
 * Both requests go through injected interactors and come back through callbacks that call the
 * View, so setView has to come before either is used. obtainAuthCode checks the phone number
 * locally first and sends it trimmed; onRegisterClicked shows the spinner and hands the LoginUser
 * over without checking it.
 */
package com.beltetec.reader.ui.presenter.login;

import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.login.interactor.GetAuthCode;
import com.beltetec.reader.domain.login.interactor.SubmitRegister;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.StringUtils;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Registration: asks for the SMS auth code and submits the new account. A reply with status 0
 * is a success; any other status carries the reason in "msg".
 */
public class RegisterPresenter extends Presenter {

    private View view;
    private GetAuthCode getAuthCodeInteractor;
    private SubmitRegister submitRegisterInteractor;

    @Inject
    public RegisterPresenter(GetAuthCode getAuthCodeInteractor, SubmitRegister submitRegisterInteractor) {
        this.getAuthCodeInteractor = getAuthCodeInteractor;
        this.submitRegisterInteractor = submitRegisterInteractor;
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
     * Shared by both connection-failure callbacks; hideLoading is called even for the auth code
     * request, which never shows the spinner.
     */
    private void notifyConnectionError() {
        view.hideLoading();
        view.showConnectionErrorMessage();
    }

    public interface View {
        void showLoading();

        void hideLoading();

        void showConnectionErrorMessage();

        void showCheckErrorMessage(String msg);

        void showAuthCodeHint();

        void registerSuccess();

        void registerError(String msg);

        void authCodeError(String msg);
    }

    /**
     * phoneNumber must not be null, as it is trimmed before the check; a number made only of
     * spaces counts as empty and no request is sent.
     */
    public void obtainAuthCode(String phoneNumber) {
        if (StringUtils.isNullOrEmpty(phoneNumber.trim())) {
            view.showCheckErrorMessage("请输入手机号码");
            return;
        }
        getAuthCodeInteractor.execute(new GetAuthCode.Callback() {
            @Override
            public void onAuthCodeLoaded(JSONObject jsonObject) {
                // optInt falls back to -1, so a reply without a numeric status is treated as a
                // failure.
                if (jsonObject.optInt("status", -1) == 0) {
                    view.showAuthCodeHint();
                } else {
                    // The server's msg is passed on as it is, with no fallback text, unlike
                    // registerError below.
                    view.authCodeError(jsonObject.optString("msg"));
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        }, phoneNumber.trim());
    }

    /**
     * No local check is made here; the fields of loginUser reach SubmitRegister as the caller
     * filled them.
     */
    public void onRegisterClicked(LoginUser loginUser) {
        view.showLoading();
        submitRegisterInteractor.execute(new SubmitRegister.Callback() {
            @Override
            public void onRegisterSubmit(JSONObject jsonObject) {
                view.hideLoading();
                if (jsonObject.optInt("status", -1) == 0) {
                    view.registerSuccess();
                } else {
                    view.registerError(jsonObject.optString("msg", "注册失败"));
                }
            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        }, loginUser);
    }
}
