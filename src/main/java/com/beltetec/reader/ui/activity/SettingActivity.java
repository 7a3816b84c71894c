/*
 * Settings screen that shows the app version, cache size and an update marker, and lets the user
 * clear the cache, change the password in a dialog, toggle a purchase prompt preference and log
 * out to the login screen. onCreate binds views, fills the content, then attaches itself to
 * SettingPresenter, which answers through the View callbacks such as checkVersionCallBack,
 * modifyPasswordSucceed and errorHint. Update data received from the presenter is kept in a field
 * and read later by the update button. Each opening of the password dialog builds a fresh
 * ViewHolderDialog that the shared clickListener reads when Save is pressed.
 */
package com.beltetec.reader.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogUtils;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.ui.presenter.setting.SettingPresenter;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.util.FileUtils;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.NetUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;
import com.beltetec.reader.util.UpdateVersionUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class SettingActivity extends BaseActivity implements SettingPresenter.View{

    @InjectView(R.id.tv_version_name)
    TextView tvVersionName;
    /**
     * Null until the password dialog is first opened and replaced on each opening; clickListener
     * dereferences it only for dialog clicks, which cannot happen before it is set.
     */
    ViewHolderDialog viewHolderDialog;
    /**
     * Written only by checkVersionCallBack, so a tap on the update row before the presenter
     * answers takes the already-latest branch.
     */
    private VersionForUpdate versionForUpdate;

    @OnClick(R.id.iv_back) void onBackClicked(View view){
        finish();
    }

    @InjectView(R.id.tv_title) TextView tvTitle;

    @InjectView(R.id.rl_modify_password) RelativeLayout rlModifyPassword;
    @OnClick(R.id.rl_modify_password) void onModifyPassword(View view){

        // Without a connection only a toast is shown and no dialog is built.
        if (NetUtils.isConnected(this)) {
            View modifyPasswordView = getLayoutInflater().inflate(R.layout.dialog_modify_password, null);
            viewHolderDialog = new ViewHolderDialog(modifyPasswordView);
            // The DialogPlus holder wraps the same inflated view as viewHolderDialog, so the
            // fields read on Save are the ones on screen.
            Holder viewHolder = new ViewHolder(modifyPasswordView);

            DialogUtils.showNoHeaderDialog(this, viewHolder, clickListener, DialogPlus.Gravity.CENTER);

        } else {
            T.showShort(this, getResources().getString(R.string.connection_error));
        }
    }

    @InjectView(R.id.iv_has_new_version) ImageView ivHasNewVersion;

    @InjectView(R.id.tv_cache_size) TextView tvCacheSize;

    @InjectView(R.id.tv_clear_cache) TextView tvClearCache;

    @OnClick(R.id.rl_clear_cache) void onClearCacheClicked(View view){
        // The label is measured again after deleting so it shows whatever both stores still hold.
        FileUtils.delete(getCacheDir());
        ChapterSaveManager.deleteAll();
        showCacheSize();
    }


    @InjectView(R.id.tv_update_version) TextView tvUpdateVersion;

    @OnClick(R.id.rl_update_version) void onUpdateVersion(View view){
        //检查版本更新
        if (NetUtils.isConnected(this)){
            // This is the same null test checkVersionCallBack uses for the marker, so the marker
            // and this dialog agree.
            if (versionForUpdate != null && versionForUpdate.getData() != null) {
                UpdateVersionUtil updateVersion = new UpdateVersionUtil(this, versionForUpdate);
                updateVersion.showDialog();
            } else {
                T.showShort(this,"当前已是最新版本!!");
            }
        } else {
            T.showShort(this, getResources().getString(R.string.connection_error));
        }
    }

    /**
     * Its checked state is the inverse of the stored buy_not_mention flag; see initSwitchButton.
     */
    @InjectView(R.id.rl_coin_metion)
    CompoundButton switch_button;
    @InjectView(R.id.tv_coin_metion)
    TextView tvCoinMetion;


    @OnClick(R.id.tv_exit_login) void onExitLoginClicked(View view){
        Intent intent = new Intent(this, LoginNewActivity.class);
        // This screen finishes, so back navigation cannot return here.
        intent.putExtra("hasback", true);
        intent.putExtra(LoginNewActivity.EXIT_LOGIN, true);
        startActivity(intent);
        //用户退出登录
        finish();
    }

    @InjectView(R.id.tv_exit_login) TextView tvExitLogin;

    @Inject Navigator navigator;
    @Inject SettingPresenter presenter;
    @InjectView(R.id.fl_loading) FrameLayout flLoading;
    @Inject UserDao userDao;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be bound after setContentView and before initContent, which reads them
        // immediately.
        injectViews();
        initContent();
        // The view is set before initialize so any callback from the presenter reaches this
        // activity.
        presenter.setView(this);
        presenter.initialize();
        initSwitchButton();
        FontUtil.setTypeface(1, tvTitle, tvClearCache, tvUpdateVersion, tvCoinMetion, tvExitLogin);
        FontUtil.setTypeface(2, tvCacheSize, tvVersionName);
    }

    private void initContent() {
        tvVersionName.setText("当前版本v"+getVersionName());
        tvTitle.setText("设置");
        // With no stored user both the logout and the password rows are hidden.
        if (userDao.select() == null) {
            tvExitLogin.setVisibility(View.GONE);
            rlModifyPassword.setVisibility(View.GONE);
        }
        showCacheSize();
        // false is the default when the key was never written; when true, only the logout row is
        // hidden and the password row keeps whatever the user check decided.
        boolean autoLogin = (boolean) SPUtils.get(this, "is_auto_register", false);
        if(autoLogin){
            tvExitLogin.setVisibility(View.GONE);
        }

    }

    /**
     * On NameNotFoundException the result is an empty string, so the label shows only the prefix
     * text and the letter v.
     */
    private String getVersionName() {
        PackageManager pm = this.getPackageManager();
        String versionName;
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        return versionName;
    }

    private void initSwitchButton() {
        boolean is_check = (boolean) SPUtils.get(this, "buy_not_mention", false);
        // Example: a stored true leaves the switch unchecked, and a missing key (default false)
        // leaves it checked.
        if(is_check){
            switch_button.setChecked(false);
        }else{
            switch_button.setChecked(true);
        }
        // The listener is attached after the initial setChecked so setting the starting state does
        // not write the preference back.
        switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SPUtils.put(SettingActivity.this, "buy_not_mention", false);
                }else{
                    SPUtils.put(SettingActivity.this, "buy_not_mention", true);

                }
            }
        });
    }

    private void showCacheSize() {
        File cache = getCacheDir();
        //文件大小 加上所缓存的本章节的大小
        long cacheSize = FileUtils.getFilesSize(cache)+ChapterSaveManager.getCacheSize();
        String cacheStr = FileUtils.formatFileSize(cacheSize);
        tvCacheSize.setText(cacheStr);
    }


    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dialog.dismiss();
                    break;

                case R.id.btn_save:

                    FormEditText[] allFields = { viewHolderDialog.etPassword, viewHolderDialog.etPasswordNew,viewHolderDialog.etPasswordNewAgain};
                    boolean allValid = true;
                    for (FormEditText field : allFields) {
                        // testValidity is called first so every field is checked and shows its own
                        // error, instead of stopping at the first invalid one.
                        allValid = field.testValidity() && allValid;
                    }
                    String password = viewHolderDialog.etPassword.getText().toString();
                    String passwordNew = viewHolderDialog.etPasswordNew.getText().toString();
                    String passwordNewAgain = viewHolderDialog.etPasswordNewAgain.getText().toString();
                    if (allValid) {
                        // The match check runs only when every field passed, so a mismatch toast
                        // never stacks on field errors.
                        if(!passwordNew.equals(passwordNewAgain)){
                            allValid = false;
                            T.showShort(SettingActivity.this, "新密码两次输入不一致！");
                        }
                    }
                    // This check runs whatever the earlier result was; an empty message means the
                    // new password is accepted, anything else is shown and blocks saving.
                    String msg = StringUtils.checkPassword(passwordNew);
                    if(!msg.equals("")){
                        T.showShort(SettingActivity.this, msg);
                        allValid = false;
                    }
                    if (allValid) {
                        // The new password is passed first and the current one second; the dialog
                        // closes only here, so on any failure it stays open for correction.
                        presenter.modifyPassword(passwordNew, password);
                        dialog.dismiss();
                    }

                    break;
            }

        }
    };

    @Override public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override public void showConnectionErrorMessage() {
    }

    @Override public void showEmptyCase() {
    }

    @Override public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override protected List<Object> getModules() {
        LinkedList<Object> objects = new LinkedList<>();
        objects.add(new SettingUIModule());
        return objects;
    }

    @Override
    public void checkVersionCallBack(VersionForUpdate versionForUpdate) {
        // A null value is stored too, which turns the update row back to the already-latest
        // branch.
        this.versionForUpdate = versionForUpdate;
        if (versionForUpdate != null && versionForUpdate.getData() != null){
            ivHasNewVersion.setVisibility(View.VISIBLE);
        } else {
            ivHasNewVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void modifyPasswordSucceed() {
        T.showShort(this, "密码修改成功！！");
    }

    @Override
    public void errorHint() {
        T.showShort(this, "当前密码输入错误！！");
    }

    /**
     * Holds the password dialog's views, filled by ButterKnife from the view passed to the
     * constructor.
     */
    static class ViewHolderDialog {
        @InjectView(R.id.iv_close) ImageView ivClose;
        @InjectView(R.id.et_password) FormEditText etPassword;
        @InjectView(R.id.et_password_new) FormEditText etPasswordNew;
        @InjectView(R.id.et_password_new_again) FormEditText etPasswordNewAgain;
        @InjectView(R.id.btn_save) Button btnSave;

        ViewHolderDialog(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
