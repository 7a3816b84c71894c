/*
 * Hosts the login screen. It sets the header texts, signs out any stored user on entry, and passes
 * activity results both to UMShareAPI and to the LoginFragment found in the layout. onCreate must
 * inject views before initContent and look up the fragment before any result arrives, because
 * onActivityResult calls the fragment directly.
 */
package com.beltetec.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.ui.fragment.login.LoginFragment;
import com.beltetec.reader.ui.presenter.login.LoginUIModule;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.SPUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {

    /**
     * Request code used to open RegisterActivity, and its result is forwarded on to the login
     * fragment.
     */
    public static final int REQUEST_CODE_REGISTER = 100;
    public static final int RESULT_CODE_BACK = 101;
    @InjectView(R.id.tv_right_text)
    TextView tvRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @Inject
    Navigator navigator;
    @Inject
    UserDao userDao;
    LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        injectViews();
        initContent();
        initializeLoginFragment();
        FontUtil.setTypeface(1, tvTitle);
        FontUtil.setTypeface(2, tvRight);
    }

    private void initContent() {
        tvRight.setText("新用户");
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("登录");
        ifLoginExit();
    }

    /**
     * When a user is stored, the user is taken offline, the session_id preference is removed and a
     * broadcast with this action is sent. With no stored user, nothing happens.
     */
    public void ifLoginExit() {
        User outUser = userDao.select();
        if (outUser != null) {
            userDao.offline();
            SPUtils.remove(this, "session_id");
            sendBroadcast(new Intent("用户修改"));
        }
    }

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.tv_right_text)
    void onRegisterClicked(View view) {
        // Opens RegisterActivity for a result, so its outcome returns through onActivityResult.
        navigator.openActivityForResult(RegisterActivity.class, REQUEST_CODE_REGISTER);
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new LoginUIModule());
        return modules;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void initializeLoginFragment() {
        // Looked up by id after setContentView; if no fragment is found, loginFragment stays null.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.f_content);
    }

}
