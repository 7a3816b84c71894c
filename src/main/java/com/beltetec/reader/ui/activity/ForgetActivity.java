/*
 * Collects a phone number and an SMS auth code for a password reset. The injected
 * ResetPasswordPresenter gets this activity as its view in onCreate, then drives the auth-code
 * request. It reports back through the View callbacks, which toggle the loading overlay or show
 * messages. The Next button checks only that both fields are non-empty, then passes them on in a
 * LoginUser to the next screen; no check of the code happens here.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.ui.presenter.login.LoginUIModule;
import com.beltetec.reader.ui.presenter.login.ResetPasswordPresenter;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * First step of a forgotten password: the phone number and the SMS auth code sent to it. Both go
 * on in a LoginUser to ResetPasswrodActivity, which asks for the new password and submits all
 * three.
 */
public class ForgetActivity extends BaseActivity implements ResetPasswordPresenter.View {

    /**
     * This is used directly after super.onCreate, so it must already be injected by then or
     * onCreate throws.
     */
    @Inject
    ResetPasswordPresenter presenter;

    private EditText etPhoneNumber;
    private EditText etAuthCode;
    private FrameLayout flLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initTitleBarWithTitle("找回密码");
        initContent();
        // The view is set before initialize, so any callback the presenter makes there already has
        // a target.
        presenter.setView(this);
        presenter.initialize();
    }

    private void initContent() {
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etAuthCode = (EditText) findViewById(R.id.et_auth_code);
        flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        Button btnObtainAuthCode = (Button) findViewById(R.id.btn_obtain_auth_code);
        Button btnNext = (Button) findViewById(R.id.btn_forget_next);
        FontUtil.setTypeface(1, (TextView) findViewById(R.id.tv_title), btnNext);
        FontUtil.setTypeface(2, etPhoneNumber, etAuthCode, btnObtainAuthCode);

        btnObtainAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number goes to the presenter as typed, without the trim that onNextClicked
                // applies.
                presenter.obtainAuthCode(etPhoneNumber.getText().toString());
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }

    private void onNextClicked() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        // Checks run on trimmed text, so input of only spaces counts as empty. The first missing
        // field shows its message and stops the method.
        if (StringUtils.isNullOrEmpty(phoneNumber)) {
            T.showShort(this, "请输入手机号码");
            return;
        }
        if (StringUtils.isNullOrEmpty(authCode)) {
            T.showShort(this, "请输入验证码");
            return;
        }
        LoginUser loginUser = new LoginUser();
        // Account type 0 is set together with the phone number as the user name. The reset screen
        // receives this object exactly as built here.
        loginUser.setAccount_type(0);
        loginUser.setUser_name(phoneNumber);
        loginUser.setAuth_code(authCode);
        startActivity(ResetPasswrodActivity.getLaunchIntent(this, loginUser));
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new LoginUIModule());
        return modules;
    }

    @Override
    public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionErrorMessage() {
        T.showShort(this, getResources().getString(R.string.connection_error));
    }

    /**
     * The hint and auth-code errors go through Tip, while connection and check errors use T toasts
     * tied to this activity.
     */
    @Override
    public void showAuthCodeHint() {
        Tip.show("正在向您发送短信...");
    }

    @Override
    public void authCodeError(String msg) {
        Tip.show(msg);
    }

    @Override
    public void showCheckErrorMessage(String msg) {
        T.showShort(this, msg);
    }

    @Override
    public void modifyPasswordSucceed() {
        // The new password is submitted on ResetPasswrodActivity, which handles the success.
    }
}
