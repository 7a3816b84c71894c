/*
 * Runs the login screen, which offers account and password login, third-party login through
 * UMShareAPI on three platforms, visitor login, and links to registration and password recovery.
 * onCreate binds the views, attaches itself to the injected LoginPresenter and initializes it,
 * then applies the launch intent's flags. Every login path hands a LoginUser, or the context for
 * visitor mode, to the presenter. The presenter reports back through showLoading, hideLoading,
 * loginSuccess or loginFail. A successful login broadcasts a user-change action, stores a
 * preference flag, sets a result for the caller and finishes.
 */
package com.beltetec.reader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.ui.fragment.login.LoginFragment;
import com.beltetec.reader.ui.fragment.login.RegisterFragment;
import com.beltetec.reader.ui.presenter.login.LoginPresenter;
import com.beltetec.reader.ui.presenter.login.LoginUIModule;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.HXUtil;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.T;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 登录注册
 */
public class LoginNewActivity extends BaseActivity implements LoginPresenter.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds this activity. The auth listeners below use it as their context because inside an
     * anonymous class "this" refers to the listener.
     */
    private Activity mActivity;

    @Inject
    LoginPresenter presenter;
    @InjectView(R.id.img_wx_login)
    ImageView imgWechat;

    @InjectView(R.id.img_qq_login)
    ImageView imgQQ;
    @InjectView(R.id.img_sina_login)
    ImageView imgSina;
    @InjectView(R.id.tv_visitor)
    TextView tvVisitor;
    @InjectView(R.id.tv_login)
    TextView tvLogin;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @InjectView(R.id.tv_register)
    TextView tvRegister;
    @InjectView(R.id.et_account)
    EditText etAccount;
    @InjectView(R.id.et_pwd)
    EditText etPwd;
    @InjectView(R.id.fl_loading)
    FrameLayout flLoading;
    @Inject
    Navigator navigator;
    @Inject
    UserDao userDao;
    /**
     * Request code for the registration screen; onActivityResult only acts on a result returned
     * under this code.
     */
    public static final int REQUEST_CODE_REGISTER = 100;
    public static final int RESULT_CODE_BACK = 101;
    /**
     * Boolean extra: true shows the back arrow, while absent or false makes it invisible but still
     * taking up layout space.
     */
    public static final String HASBACK = "hasback";
    /**
     * Boolean extra: true makes the screen first take any stored user offline.
     */
    public static final String EXIT_LOGIN = "exit_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before injectViews because every bound id must exist in the
        // inflated layout. setView precedes initialize so the presenter can already call back into
        // this view. initContent runs last because it touches the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new_layout);
        mActivity = this;

        injectViews();
        presenter.setView(this);
        presenter.initialize();
        initContent();
        FontUtil.setTypeface(1, tvTitle,tvLogin,tvVisitor);
        // The account and password title views are not bound fields, so they are looked up here
        // directly.
        FontUtil.setTypeface(2, tvForgetPwd, tvRegister, etAccount, etPwd,tvTip,
                (TextView) findViewById(R.id.tv_account_title),(TextView) findViewById(R.id.tv_pwd_title));
    }

    private void initContent() {
        tvTitle.setText("登录");
        // Extras are read with a false default, so a launch without extras neither logs out nor
        // shows the back arrow.
        if (getIntent().getBooleanExtra(EXIT_LOGIN, false)) {
            ifLoginExit();
        }
        if (getIntent().getBooleanExtra(HASBACK,false)){
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        }

        setEditViewListener();
    }

    /**
     * Does nothing when no user is stored. Otherwise it marks the stored user offline, removes the
     * saved session id and broadcasts the same user-change action that loginSuccess sends.
     */
    public void ifLoginExit() {
        User user = userDao.select();
        if (user != null) {
            userDao.offline();
            SPUtils.remove(this, "session_id");
            sendBroadcast(new Intent("用户修改"));
        }
    }

    /**
     * The watcher field is initialized when the activity is constructed, so it already exists
     * here. One shared instance serves both fields because it rereads both texts on every change.
     */
    private void setEditViewListener() {
        etAccount.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
    }
    // Enables the login button only when both account and password are filled in
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are trimmed, so text made only of spaces counts as empty. For example,
            // account "abc" with password "  " leaves the button unclickable with the no-click
            // background.
            if (etAccount.getText().toString().trim().length() > 0
                    && etPwd.getText().toString().trim().length() > 0) {
                tvLogin.setBackgroundResource(R.drawable.btn_shape_13);
                tvLogin.setClickable(true);
            } else {
                tvLogin.setBackgroundResource(R.drawable.btn_shape_noclick);
                tvLogin.setClickable(false);
            }
        }
    };

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }

    @Override
    protected List<Object> getModules() {
        // A new single-entry list is built on each call.
        List<Object> modules = new LinkedList<>();
        modules.add(new LoginUIModule());
        return modules;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every result so that a UMShareAPI authorization started by the third-party
        // buttons can complete. The registration check below matches only one request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // When registration returns RESULT_REGISTER for request 100, the "login_user" extra it
        // carries is passed straight to presenter.onLoginClicked, logging in as the new account
        // without retyping.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RegisterFragment.RESULT_REGISTER) {
            presenter.onLoginClicked((LoginUser) data.getExtras().getSerializable("login_user"));
        }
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
        T.showShort(this, "登录成功");

        sendBroadcast(new Intent("用户修改"));

        SPUtils.put(this, "select_no_login", true);
        // Set before finish so the caller receives LoginFragment.RESULT_GUIDE.
        setResult(LoginFragment.RESULT_GUIDE);
        presenter.onLoginSuccess();
        User user = userDao.select();
        // With a stored user, the HXUtil session is logged out and then logged in again with that
        // user's id and the saved session id, which falls back to an empty default when none was
        // stored.
        if (user != null){
            HXUtil.hxLogout();
            HXUtil.hxlogin(user.getSuserid()+"", (String) SPUtils.get(this, "session_id", ""));
        }
        this.finish();
    }

    @Override
    public void loginFail(String msg) {
        T.showShort(this, msg);
    }

    @OnClick(R.id.img_wx_login)
    void onWechatLoginClicked(View view) {
        // Runs in two steps. doOauthVerify authorizes, and only its onComplete calls
        // getPlatformInfo to fetch the profile; the outer data map is not read. A failure at
        // either step shows a toast, and a cancel at either step does nothing.
        UMShareAPI mShareAPI = UMShareAPI.get(mActivity);

        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        LoginUser user = new LoginUser();
                        // The platform id comes from the "openid" key here, while the QQ and SINA
                        // handlers read "uid"; a missing key gives null from Map.get.
                        user.setUserid(data.get("openid"));
                        user.setNickname(data.get("name"));
                        user.setAccountType("wechat");
                        presenter.onThirdLoginClicked(user);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    @OnClick(R.id.img_qq_login)
    void onQqLoginClicked(View view) {
        // Same two-step flow as the WeChat handler, on SHARE_MEDIA.QQ, with the id from "uid" and
        // account type "qq".
        UMShareAPI mShareAPI = UMShareAPI.get(mActivity);

        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        LoginUser user = new LoginUser();
                        user.setUserid(data.get("uid"));
                        user.setNickname(data.get("name"));
                        user.setAccountType("qq");
                        presenter.onThirdLoginClicked(user);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    @OnClick(R.id.img_sina_login)
    void onSinaLoginClicked(View view) {
        // Same two-step flow on SHARE_MEDIA.SINA, with the id from "uid" and account type "sina".
        UMShareAPI mShareAPI = UMShareAPI.get(mActivity);

        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        LoginUser user = new LoginUser();
                        user.setUserid(data.get("uid"));
                        user.setNickname(data.get("name"));
                        user.setAccountType("sina");
                        presenter.onThirdLoginClicked(user);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(mActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }


    @OnClick(R.id.tv_login)
    void onLoginClicked(View view) {
        LoginUser user = new LoginUser();

        // Both values are trimmed, matching the watcher's check, so leading or trailing spaces
        // never reach the presenter.
        user.setUser_name(etAccount.getText().toString().trim());
        user.setPass_word(etPwd.getText().toString().trim());
        presenter.onLoginClicked(user);
    }

    @OnClick(R.id.tv_visitor)
    void onVisitorLoginClicked(View view) {
        // Warns before visitor login, and touching outside the dialog cannot dismiss it. The ok
        // callback is empty, so visitor login starts only from the listener's dismiss callback,
        // which afterwards calls the base dismiss.
        final TipsDialog dialog = new TipsDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setImg(R.drawable.icon_login_tips);
        dialog.setMsg("游客模式下，所有的购买，账号信息都只能保存在本设备，失去后无法恢复。" +
                "使用账号登录可享受云端服务器保障账号信息安全");
        dialog.setCancalMsg("继续游客登录");
        dialog.setOkMsg("切换到账号登录");
        dialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
            @Override
            public void ok(TipsDialog baseDialog) {
            }

            @Override
            public void dismiss() {
                presenter.visitorLogin(mContext);
                super.dismiss();
            }
        });

    }

    @OnClick(R.id.tv_forget_pwd)
    void onForgetClicked(View view) {
        presenter.onForgetClicked();
    }

    @OnClick(R.id.tv_register)
    void onRegisterClicked(View view) {
        // Opened with REQUEST_CODE_REGISTER so onActivityResult can recognize the registration
        // result and log in automatically.
        navigator.openActivityForResult(RegisterActivity.class, REQUEST_CODE_REGISTER);
    }
}
