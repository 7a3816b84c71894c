/*
 * Login screen that validates a user name and password, then hands them as a LoginUser to a
 * LoginPresenter. The presenter answers through the View callbacks: it shows or hides the loading
 * overlay and reports success or a failure message. On success the host activity gets the
 * RESULT_GUIDE result and finishes. When the register screen returns a newly registered user, that
 * user goes through the same presenter login path.
 */
package com.beltetec.reader.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.ui.activity.LoginActivity;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.presenter.login.LoginPresenter;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.T;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment implements LoginPresenter.View {

    /**
     * Result code set on the host activity after a successful login, so the activity that started
     * it can tell a completed login apart.
     */
    public static final int RESULT_GUIDE = 1003;

    @Inject LoginPresenter presenter;
    @InjectView(R.id.et_user_name)FormEditText etUserName;
    @InjectView(R.id.et_pass_word)FormEditText etPassWord;
    @InjectView(R.id.fl_loading)FrameLayout flLoading;
    @InjectView(R.id.tv_forget_go)TextView tvForgetGo;
    @InjectView(R.id.btn_login)Button btnLogin;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must hold this view before initialize runs, because its callbacks such as
        // showLoading call back into the fragment.
        presenter.setView(this);
        presenter.initialize();
        initContent();
        FontUtil.setTypeface(1,tvForgetGo,btnLogin);
        FontUtil.setTypeface(2,etUserName,etPassWord);
    }

    private void initContent() {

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
    public void loginSuccess() {
        T.showShort(getActivity(),"登录成功");
        // Sends an intent with this action string, so receivers listening for it can react to the
        // new login.
        getActivity().sendBroadcast(new Intent("用户修改"));
        // Stores true under "select_no_login" through SPUtils before the activity finishes.
        SPUtils.put(getActivity(), "select_no_login",true);
        getActivity().setResult(RESULT_GUIDE);
        getActivity().finish();
    }

    @Override
    public void loginFail(String msg) {
        T.showShort(getActivity(), msg);
    }

    @OnClick(R.id.btn_login)
    void onLoginClicked(View view){
        FormEditText[] allFields = { etUserName, etPassWord};
        boolean allValid = true ;
        for (FormEditText field : allFields) {
            // testValidity() runs before the && so that every field is checked and can show its
            // own error. For example, with an empty user name allValid becomes false, yet the
            // password field is still tested. Writing allValid && field.testValidity() would skip
            // it.
            allValid = field.testValidity() && allValid;
        }
        if (allValid){
            LoginUser user = new LoginUser();
            user.setUser_name(etUserName.getText().toString());
            user.setPass_word(etPassWord.getText().toString());
            presenter.onLoginClicked(user);
        }else {
            T.showShort(getActivity(), "输入有误");
        }
    }

    @OnClick(R.id.tv_forget_go)
    void onForgetClicked(View view){
        presenter.onForgetClicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the register request is handled. Any other request code is ignored.
        switch (requestCode) {
            case LoginActivity.REQUEST_CODE_REGISTER:
                if(resultCode== RegisterFragment.RESULT_REGISTER){
                    // RegisterFragment.registerSuccess stores the registered LoginUser under
                    // "login_user" with RESULT_REGISTER, so the new account logs in without the
                    // user typing the credentials again.
                    LoginUser loginUser = (LoginUser) data.getExtras().getSerializable("login_user");
                    presenter.onLoginClicked(loginUser);
                }
                break;
        }
    }
}
