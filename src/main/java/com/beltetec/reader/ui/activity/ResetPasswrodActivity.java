/*
 * Lets a user choose a new password for a LoginUser handed over in the launch intent. onCreate
 * binds the views, reads the user from the extras and registers the activity as the injected
 * presenter's view before initializing it. The reset click checks both fields and, only if every
 * check passes, stores the new password on the user and passes it to the presenter. Of the
 * presenter's callbacks, only showCheckErrorMessage and modifyPasswordSucceed do anything here:
 * they show toasts, and success also returns to login and closes the screen.
 */
package com.beltetec.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.ui.presenter.login.LoginUIModule;
import com.beltetec.reader.ui.presenter.login.ResetPasswordPresenter;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ResetPasswrodActivity extends BaseActivity implements ResetPasswordPresenter.View{
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_pass_word)
    FormEditText etPassWord;
    @InjectView(R.id.et_pass_word_again)
    FormEditText etPassWordAgain;


    /**
     * The same key is used to write the user in getLaunchIntent and to read it back in
     * initContent.
     */
    private static String EXTRA_USER = "user";

    @Inject
    ResetPasswordPresenter presenter;

    private LoginUser loginUser;


    /**
     * The activity should be started with this intent, because initContent reads the user from the
     * extras without checking that they exist.
     */
    public static Intent getLaunchIntent(Context activityContext, LoginUser user) {
        Intent intent = new Intent(activityContext, ResetPasswrodActivity.class);
        return intent.putExtra(EXTRA_USER, user);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Views must be bound before initContent, which writes to tvTitle. The presenter gets its
        // view before initialize so that any callback during initialization has somewhere to go.
        injectViews();
        initContent();
        presenter.setView(this);
        presenter.initialize();
    }


    private void initContent() {
        tvTitle.setText("重设密码");
        loginUser = (LoginUser) getIntent().getExtras().getSerializable(EXTRA_USER);
    }


    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.btn_reset)
    void onResetClicked(View view) {
        String password = etPassWord.getText().toString() ;
        String password_again = etPassWordAgain.getText().toString() ;
        FormEditText[] allFields = {etPassWord, etPassWordAgain};
        boolean allValid = true;
        // testValidity is called before the && so it runs on every field and each one shows its
        // own error, even after an earlier field has failed.
        for (FormEditText field: allFields) {
            allValid = field.testValidity() && allValid;
        }
        // An empty string from checkPassword means the password is acceptable; any other text is
        // the reason it is not, and it is shown as a toast.
        String msg = StringUtils.checkPassword(password);
        if (!msg.equals("")) {
            T.showShort(this,msg);
            allValid = false;
        }
        // An empty field counts as a mismatch, so "abc" and "" fail here just as "abc" and "abd"
        // do.
        if (StringUtils.isNullOrEmpty(password) || StringUtils.isNullOrEmpty(password_again)
                || !(password).equals(password_again)){
            T.showShort(this,"密码两次输入不一致！！");
            allValid = false;
        }
        if (allValid) {
            // The first field is read again; at this point it equals password.
            loginUser.setNew_password( etPassWord.getText().toString());
            presenter.onResetClicked(loginUser);
        }
    }
    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new LoginUIModule());
        return modules;
    }
    /**
     * The loading, connection-error and auth-code callbacks have no effect on this screen.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showConnectionErrorMessage() {

    }

    @Override
    public void showAuthCodeHint() {

    }

    @Override
    public void authCodeError(String msg) {

    }

    @Override
    public void showCheckErrorMessage(String msg) {
        T.showShort(this,msg);
    }

    @Override
    public void modifyPasswordSucceed() {
        // An account type of 1 gets the message to check email for activation; any other value is
        // told the reset succeeded. In both cases the presenter goes to login before this activity
        // finishes.
        if (loginUser.getAccount_type() == 1){
            T.showShort(this,"亲~~，请查看邮件激活密码。。");
        }else {
            T.showShort(this,"密码重置成功！");
        }

        presenter.gotoLogin();
        finish();
    }
}
