/*
 * Registration screen where a radio group switches between signing up by mobile number and by
 * email. The choice is tracked in isMobile. onRegisterClicked validates the active inputs and
 * builds a LoginUser with account type 0 for mobile or 1 for email. It keeps that user in
 * loginUser and submits it to RegisterPresenter. The presenter answers through the View callbacks.
 * On registerSuccess the kept user goes back to the calling activity under "login_user" with
 * RESULT_REGISTER, and LoginFragment logs it in from there.
 */
package com.beltetec.reader.ui.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.presenter.login.RegisterPresenter;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import javax.inject.Inject;

public class RegisterFragment extends BaseFragment implements RegisterPresenter.View {

    /**
     * Chooses which branch onRegisterClicked validates. The radio listener sets it to true when
     * rb_mobile is checked and to false when rb_email is.
     */
    private boolean isMobile = true;

    /**
     * Result code that LoginFragment.onActivityResult checks before reading "login_user" from the
     * returned intent.
     */
    public static final int RESULT_REGISTER = 101;

    /**
     * Written by onRegisterClicked just before each submission, and read by registerSuccess. That
     * callback therefore returns the most recently submitted user. The field is null if no
     * submission has built one yet.
     */
    LoginUser loginUser;
    @Inject
    RegisterPresenter presenter;
    @InjectView(R.id.rb_mobile)
    RadioButton rbMobile;
    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @InjectView(R.id.rg_register_both)
    RadioGroup rgRegisterBoth;
    @InjectView(R.id.ll_mobile)
    LinearLayout llMobile;
    @InjectView(R.id.et_phone_number)
    FormEditText etPhoneNumber;
    @InjectView(R.id.et_pass_word)
    FormEditText etPassWord;
    @InjectView(R.id.et_auth_code)
    FormEditText etAuthCode;
    @InjectView(R.id.ll_email)
    LinearLayout llEmail;
    @InjectView(R.id.btn_obtain_auth_code)
    Button btnObtainAuthCode;
    @InjectView(R.id.btn_register)
    Button btnRegister;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setView comes before initialize so that the presenter's calls to showLoading or the
        // error callbacks have a view to reach.
        presenter.setView(this);
        presenter.initialize();
        initContent();
        FontUtil.setTypeface(2, etPhoneNumber, etAuthCode, etPassWord);
    }

    @OnClick(R.id.btn_obtain_auth_code)
    void onAuthCode(View view) {
        //获取验证码
        presenter.obtainAuthCode(etPhoneNumber.getText().toString());
    }

    private void initContent() {
        //设置是使用邮箱还是手机号
        rgRegisterBoth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two handled here leave visibility and isMobile unchanged.
                switch (checkedId) {
                    case R.id.rb_mobile:
                        llEmail.setVisibility(View.GONE);
                        llMobile.setVisibility(View.VISIBLE);
                        isMobile = true;
                        break;
                    case R.id.rb_email:
                        llMobile.setVisibility(View.GONE);
                        llEmail.setVisibility(View.VISIBLE);
                        isMobile = false;
                        break;
                }
            }
        });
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

    }

    @Override
    public void showCheckErrorMessage(String msg) {
        T.showShort(getActivity(), msg);
    }

    @Override
    public void showAuthCodeHint() {
        Tip.show("正在向您发送短信...");
    }

    @Override
    public void registerSuccess() {
        Tip.show("注册成功");
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_user", loginUser);
        // Returns the activity's own launching intent with the bundle added, so the caller finds
        // the user under "login_user".
        getActivity().setResult(RESULT_REGISTER, getActivity().getIntent().putExtras(bundle));
        getActivity().finish();
    }

    @Override
    public void registerError(String msg) {
        Tip.show(msg);
    }

    @Override
    public void authCodeError(String msg) {
        // Shows a fixed text whatever msg the presenter passed.
        Tip.show("获取验证码失败!");
    }

    @OnClick(R.id.btn_register)
    void onRegisterClicked(View view) {
        if (isMobile) {
            FormEditText[] allFields = {etPhoneNumber, etPassWord, etAuthCode};
            boolean allValid = true;
            for (FormEditText field : allFields) {
                // testValidity() is called before the && so that all three fields get checked and
                // can show their errors, even after one fails.
                allValid = field.testValidity() && allValid;
            }
            String password = etPassWord.getText().toString();
            // A non-empty string from StringUtils.checkPassword counts as a rejection. The string
            // is shown and submission is blocked, even when the field validators passed.
            String msg = StringUtils.checkPassword(password);
            if (!msg.equals("")) {
                Tip.show(msg);
                allValid = false;
            }
            if (allValid) {
                loginUser = new LoginUser();
                // Type 0 marks a mobile registration. The email branch below uses 1, with the
                // email address as the user name.
                loginUser.setAccount_type(0);
                loginUser.setPass_word(etPassWord.getText().toString());
                loginUser.setUser_name(etPhoneNumber.getText().toString());
                loginUser.setAuth_code(etAuthCode.getText().toString());
                presenter.onRegisterClicked(loginUser);
            } else {
                Tip.show("输入错误");
            }
        } else {
            // A new holder is bound from llEmail on every email submission, and its fonts are
            // reapplied each time. The email inputs have no fields on the fragment itself.
            ViewHolderEmail viewHolderEmail = new ViewHolderEmail(llEmail);
            FontUtil.setTypeface(2, viewHolderEmail.etEmailAccount, viewHolderEmail.etPassWordEmail);
            FormEditText[] allFields = {viewHolderEmail.etEmailAccount, viewHolderEmail.etPassWordEmail};
            boolean allValid = true;
            for (FormEditText field : allFields) {
                allValid = field.testValidity() && allValid;
            }
            // In this branch only the two field validators decide. If they fail, this method shows
            // no message and submits nothing.
            if (allValid) {
                loginUser = new LoginUser();
                loginUser.setAccount_type(1);
                loginUser.setPass_word(viewHolderEmail.etPassWordEmail.getText().toString());
                loginUser.setUser_name(viewHolderEmail.etEmailAccount.getText().toString());
                presenter.onRegisterClicked(loginUser);
            }
        }
    }

    /**
     * Holds the two email inputs that live inside llEmail. The generated
     * RegisterFragment$ViewHolderEmail$$ViewInjector fills them.
     */
    static class ViewHolderEmail {
        @InjectView(R.id.et_email_account)
        FormEditText etEmailAccount;
        @InjectView(R.id.et_pass_word_email)
        FormEditText etPassWordEmail;

        ViewHolderEmail(View view) {
            // ButterKnife.inject binds both fields from view through the generated injector. The
            // view must contain both ids, or the binding fails.
            ButterKnife.inject(this, view);
        }
    }
}
