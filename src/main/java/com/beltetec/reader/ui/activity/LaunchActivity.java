/*
 * Runs the launch screen. It shows a launch image, makes sure the phone-state and storage
 * permissions are held, and then moves on after a delay or a skip tap. onCreate first injects
 * views and the presenter, loads a stored launch image if the settings row has one, and then
 * starts the permission check. Both the check's success path and the permission callback end in
 * delayIntent, which schedules goHome and also wires the skip tap to it. goHome hands off to the
 * presenter's judgeIntent. A refused permission opens a dialog that either sends the user to this
 * app's system settings, after which onActivityResult checks again, or finishes the activity.
 */
package com.beltetec.reader.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.widget.cornerdialog.CustomDialog;
import com.beltetec.reader.ui.presenter.setting.LaunchPresenter;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.HXUtil;
import com.beltetec.reader.util.SPUtils;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class LaunchActivity extends BaseActivity implements LaunchPresenter.View {

    @InjectView(R.id.iv_launch)
    ImageView iv_launch;
    @Inject
    LaunchPresenter presenter;
    @Inject
    SettingDao settingDao;
    @Inject
    UserDao userDao;

    @InjectView(R.id.btnSkip)
    Button btn_skip;
    private Runnable mDelayRunnable;
    /**
     * Set when a stored launch image is loaded, so that a later showImage from the presenter does
     * not replace it.
     */
    private boolean hasLaunchImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        injectViews();
        // The view is attached before initialize, so callbacks from the presenter have a target.
        presenter.setView(this);
        presenter.initialize();
        FontUtil.setTypeface(2, btn_skip);
        Setting setting = settingDao.select();
        if (setting != null && setting.getLaunch_img() != null) {
            Picasso.with(this).load(setting.getLaunch_img()).into(iv_launch);
            hasLaunchImage = true;
        }

        checkPermission();
        UserDao _userDao = new UserDao(this);
        User user = _userDao.select();
        // The login call is made only when a user is stored, passing the user id as a string and
        // the saved session_id, or an empty string if none is saved.
        if (user != null) {
            HXUtil.hxlogin(user.getSuserid() + "", (String) SPUtils.get(this, "session_id", ""));
        }
    }

    private void checkPermission() {
        // Below Android 6.0 permissions are granted at install time, so the delay starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                delayIntent();
            } else {
                // Three permissions are requested under code 1001, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
            }
        } else {
            delayIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Only the first result, READ_PHONE_STATE, decides the outcome. If it was granted the
            // delay starts, and otherwise the explanation dialog appears.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                delayIntent();
            } else {
                showOpenPermission();
            }
        }
    }

    private CustomDialog dialog;

    private void showOpenPermission() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle("权限获取失败")
                .setMessage("您需要开启一下权限才能使用奇智阅读：\n读取手机状态和身份\n修改或删除您的SD卡内容\n读取您的SD卡内容")
                .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The package: URI opens this app's own details page in system settings,
                        // and when the user returns control comes back through onActivityResult.
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivityForResult(intent, 100);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling closes the launch screen without going on to the next one.
                        finish();
                    }
                });

        dialog = customBuilder.create();
        setDialogWidth();
        dialog.show();
    }

    private void setDialogWidth() {
        //设置dialog的宽度为屏幕宽度的0.8
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The cast truncates, so a 1080-pixel-wide display gives a dialog width of 864, and a
        // 1081-pixel one gives 864.8, which becomes 864.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
    }

    private void delayIntent() {
        // delayIntent can run more than once, for example after returning from settings. Each call
        // posts a new runnable and replaces mDelayRunnable, and the homeOpened check in goHome
        // keeps judgeIntent to a single call.
        ReaderApplication.getInstance().putPrefS("UID", AppUtils.getUID(this));
        mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        };
        // The screen advances automatically after 3000 ms. The skip button calls the same goHome,
        // and homeOpened stops the second call.
        btn_skip.postDelayed(mDelayRunnable, 3000);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With homeOpened set, any later goHome does nothing, even if a click is still queued.
        homeOpened = true;
        // Removes the pending timer for the runnable stored last, so it does not fire on a
        // destroyed screen.
        btn_skip.removeCallbacks(mDelayRunnable);
    }


    private boolean homeOpened = false;
    private String hasUserName = "sample_user";

    /**
     * homeOpened makes judgeIntent run at most once, whichever of the timer or the skip tap comes first.
     */
    private synchronized void goHome() {
        if (!homeOpened) {
            homeOpened = true;
            presenter.judgeIntent();
        }
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new SettingUIModule());
        return modules;
    }

    /**
     * The loading, connection-error and empty-state callbacks do nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showConnectionErrorMessage() {

    }

    @Override
    public void showEmptyCase() {

    }

    @Override
    public void showImage(String url) {
        // A launch image from settings takes priority, and the presenter's url is used only when
        // onCreate loaded none.
        if (!hasLaunchImage) {
            Picasso.with(this).load(url).into(iv_launch);
        }
    }

    @Override
    public void doFinish() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, including the settings page opened with code 100, re-runs the
        // permission check from the start.
        checkPermission();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process rather than just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
