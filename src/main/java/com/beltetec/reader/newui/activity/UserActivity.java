/*
 * Shows the stored user's profile summary: avatar, name, coin balance, VIP badge and expiry, and
 * coupon count. initData re-reads the user and redraws these views; it runs at creation, on either
 * update broadcast, and when the presenter calls updateUser or updateUserByBroad. Row taps either
 * open other screens, some only after a login check, or are handed to the injected presenter. The
 * broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.beltetec.reader.newui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.beltetec.reader.domain.user.PersonPage;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.hx.ChatListActivity;
import com.beltetec.reader.ui.activity.EditPersonalDataActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.ui.activity.SettingActivity;
import com.beltetec.reader.ui.presenter.user.PersonPresenter;
import com.beltetec.reader.ui.widget.CircleImageView;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.DateUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.T;

import java.io.File;

import javax.inject.Inject;

/**
 * Serves as the presenter's view: the presenter calls back into the update and error methods, and
 * isReady tells it whether the activity is still running.
 */
public class UserActivity extends BaseActivity implements PersonPresenter.View {

    @InjectView(R.id.user_header)
    CircleImageView user_header;
    @InjectView(R.id.user_name)
    TextView user_name;
    @InjectView(R.id.tv_read_coin)
    TextView user_read_coin;
    @InjectView(R.id.tv_words_1)
    TextView tv_words_1;
    @InjectView(R.id.iv_is_vip)
    ImageView iv_is_vip;
    @InjectView(R.id.tv_recharge)
    TextView tv_recharge;
    @InjectView(R.id.tv_rd_club_msg)
    TextView tv_rd_club_msg;
    @InjectView(R.id.iv_rd_club_go)
    ImageView iv_rd_club_go;
    @InjectView(R.id.tv_membership_msg)
    TextView tv_membership_msg;
    @InjectView(R.id.tv_membership_go)
    ImageView tv_membership_go;
    @InjectView(R.id.tv_get_through_msg)
    TextView tv_get_through_msg;
    @InjectView(R.id.tv_get_through_go)
    ImageView tv_get_through_go;
    @InjectView(R.id.iv_record_go)
    ImageView iv_record_go;
    @InjectView(R.id.iv_help_center_go)
    ImageView iv_help_center_go;
    @InjectView(R.id.iv_setting_go)
    ImageView iv_setting_go;
    @InjectView(R.id.b_change_count)
    Button b_change_count;
    /**
     * Set by the inject adapter, which assigns userDao and presenter and then injects the
     * BaseActivity members.
     */
    @Inject
    UserDao userDao;
    @Inject
    PersonPresenter presenter;

    /**
     * Latest user read by initData; null when none is stored, and passed to the presenter on every
     * refresh.
     */
    User user;
    boolean isVip = false;

    /**
     * Broadcast actions that make this screen reload; both are added to the filter in
     * registerBroadcastReceiver.
     */
    public static final String ACTION_USER_UPDATE = "用户修改";//更改阅读币
    public static final String ACTION_USER_UPDATE_VIP = "用户修改阅读币和vip";//更改vip

    /**
     * 广播接收器
     *
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Either matching action re-reads the stored user; the two cases do the same work.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                //用户修改 ~~~~
                case ACTION_USER_UPDATE:
                    initData();
                    break;
                //用户修改vip~~~~
                case ACTION_USER_UPDATE_VIP:
                    // With no break, control falls into default, which only breaks, so the result
                    // equals the first case.
                    initData();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // Must come before FontUtil and initData, since both use the injected view fields.
        ButterKnife.inject(this);
        // Applies typeface 1 to the text views only; the image views and the button keep their
        // default.
        FontUtil.setTypeface(1, user_name, user_read_coin, tv_words_1, tv_recharge, tv_rd_club_msg, tv_membership_msg, tv_get_through_msg);
        registerBroadcastReceiver();
        // The view is attached before initialize so presenter callbacks have a target, and
        // initData hands over the user before initPage runs.
        presenter.setView(this);
        presenter.initialize();
        initData();
        presenter.initPage();
    }


    /**
     * Reads the current user through CommonUtil and redraws the profile views from it.
     */
    public void initData() {
        user = CommonUtil.getUser(this);
        presenter.setUser(user);

        if (user != null) {
            // With a stored avatar path, the image loads only if that file exists; a path to a
            // missing file leaves the avatar untouched, and a null path shows the default head.
            if (user.getHead_img() != null) {
                File file = new File(user.getHead_img());
                if (file.exists()) {
                    // Picasso shows the default head placeholder while it decodes the file and
                    // fills the circle view.
                    Picasso.with(this)
                            .load(file)
                            .placeholder(CommonUtil.getHeadResId(mContext))
                            .into(user_header);
                }
            } else {
                user_header.setImageResource(CommonUtil.getHeadResId(mContext));
            }
            user_name.setText(user.getUser_name());
            // getCoin returns text, so the stored balance is shown exactly as saved.
            user_read_coin.setText(user.getCoin());
            // Only vip equal to 1 counts as a member; any other value, such as 0, gets the no-VIP
            // badge and the open-membership text.
            if (user.getVip() == 1) {
                iv_is_vip.setImageResource(R.drawable.get_vip);
            } else {
                iv_is_vip.setImageResource(R.drawable.no_get_vip);
            }

            if (user.getVip() == 1) {
                // duedate is parsed as a long and formatted by DateUtil before the expiry suffix;
                // Long.valueOf throws NumberFormatException if it is not a number.
                tv_membership_msg.setText(DateUtil.getlong2String(Long.valueOf(user.getDuedate())) + "到期");
            } else {
                tv_membership_msg.setText("开通");
            }
            // The coupon count is shown followed by a unit word, so a count of 3 appears as 3 plus
            // that unit.
            tv_get_through_msg.setText(user.getCoupon_read() + "张");

        } else {
            // Without a user only the avatar is reset; name, coin and VIP views keep whatever they
            // already show.
            user_header.setImageResource(CommonUtil.getHeadResId(mContext));
        }
    }

    /**
     * Opens the login screen with a back option and exit-login mode, then finishes so this screen
     * is not left under it.
     */
    @OnClick(R.id.b_change_count)
    void onExitLoginClicked(View view) {
        Intent intent = new Intent(this, LoginNewActivity.class);
        intent.putExtra("hasback", true);
        intent.putExtra(LoginNewActivity.EXIT_LOGIN, true);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.rl_readclub)
    void onClickClub(View view) {
        startActivity(new Intent(this, ChatListActivity.class));
    }

    /**
     * Record, recharge, monthly membership, header editing and messages return early when
     * CommonUtil.isLogin reports false; settings, help, club and get-through open without that
     * check.
     */
    @OnClick(R.id.rl_record)
    void onClickRecord(View view) {
        // 记录
        if (!CommonUtil.isLogin(mContext, true)) {
            return;
        }
        startActivity(new Intent(this, RecordActivity.class));
    }

    @OnClick(R.id.iv_mine_back)
    void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.rl_setting)
    void onSettingClicked(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Sends a fixed help page address and title; WebViewActivity appends the user parameters to
     * that address.
     */
    @OnClick(R.id.rl_help)
    void onHelpClicked(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, "https://www.help.example/help/help.html");
        intent.putExtra("title", "帮助");
        startActivity(intent);
    }

    @OnClick(R.id.tv_recharge)
    void rechargeClicked(View view) {
        if (!CommonUtil.isLogin(mContext, true)) {
            return;
        }
        startActivity(new Intent(this, PaymentActivity.class));
    }

    @OnClick(R.id.rl_baoyue)
    void baoyueClick(View view) {
        if (!CommonUtil.isLogin(mContext, true)) {
            return;
        }
        Intent intent = new Intent(this, OpenVipActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_header)
    void headerClick(View view) {
        if (!CommonUtil.isLogin(mContext, true)) {
            return;
        }
        Intent intent = new Intent(this, EditPersonalDataActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_get_through)
    void getThroughClicked(View view) {
        Intent intent = new Intent(this, GetThroughActivit.class);
        startActivity(intent);
    }

    /**
     * The presenter decides what happens for pay, buy count and read count; this screen only
     * forwards the tap.
     */
    @OnClick(R.id.rl_pay)
    void onPayClicked(View view) {
        presenter.onPayClicked();
    }

    @OnClick(R.id.rl_buy_count)
    void onBuyCountClicked(View view) {
        presenter.onBuyCountClicked();
    }

    @OnClick(R.id.rl_read_count)
    void onReadCountClicked(View view) {
        presenter.onReadCountClicked();
    }

    @OnClick(R.id.rl_message)
    void onMessageClicked(View view) {
        if (!CommonUtil.isLogin(mContext, true)) {
            return;
        }
        startActivity(new Intent(this, MessageActivity.class));
    }

    @OnClick(R.id.rl_feedback)
    void onFeedBackClicked(View view) {
        presenter.onFeedBackClicked();
    }

    @OnClick(R.id.rl_help_list)
    void onHelpListClicked(View view) {
        presenter.onHelpClicked();
    }

    @OnClick(R.id.rl_about)
    void onAboutClicked(View view) {
        presenter.onAboutClicked();
    }

    /**
     * 更新本地用户的vip或阅读币，并发送广播
     */
    private void updateUserinfo(int coin) {
        UserDao userDao = new UserDao(mContext);
        User currentUser = userDao.select();
        if (coin == 0) {
            currentUser.setVip(1);
            userDao.update(currentUser);
            Intent mIntent = new Intent(UserActivity.ACTION_USER_UPDATE_VIP);
            sendBroadcast(mIntent);
        } else {
            currentUser.setCoin(Integer.parseInt(currentUser.getCoin()) + coin + "");
            userDao.update(currentUser);
            Intent mIntent = new Intent(UserActivity.ACTION_USER_UPDATE);
            sendBroadcast(mIntent);
        }
    }

    /**
     * Listens for exactly the two update actions; the registration is undone in onDestroy.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_USER_UPDATE);
        myIntentFilter.addAction(ACTION_USER_UPDATE_VIP);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void updateUserByBroad() {
        initData();
    }

    /**
     * Lets the presenter skip view updates once finish has been called.
     */
    @Override
    public boolean isReady() {
        return !isFinishing();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showPage(PersonPage page) {
    }

    @Override
    public void showEmptyCase() {
    }

    @Override
    public void payRequestBackFail() {
    }

    @Override
    public void getPayOrderFail() {
    }

    @Override
    public void dialogShowLoading() {
    }

    @Override
    public void dialogHideLoading() {
    }

    @Override
    public void showConnectionErrorMessage() {
        T.showShort(this, getResources().getString(R.string.connection_error));
    }

    /**
     * Both presenter update callbacks reload from the stored user, the same way the broadcasts do.
     */
    @Override
    public void updateUser() {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps teardown
        // going and only prints the trace.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
