/*
 * Runs the coin recharge screen: a list of recharge options supplied by the presenter, a
 * WeChat/Alipay tab pair that picks the channel, and the stored coin balance. Tapping an option
 * stores its amount in AMOUNT and, after an optional guest warning, asks the presenter for an
 * order with channel code 6 for WeChat or 5 otherwise. payRequestBack keeps the returned order id,
 * logs an analytics event and starts the matching payment SDK. Alipay reports through a listener
 * and WeChat through a WXPAYCALLBACK broadcast; both end in presenter.paySucceed, whose callbacks
 * update the stored user, broadcast the change and close the screen. orderId, AMOUNT and paytype
 * are shared by these callbacks, so they must be set before a payment result arrives.
 */
package com.beltetec.reader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.daltavio.cn.reader.alipay.Alipay;
import com.daltavio.cn.reader.wxapi.WXPay;
import com.beltetec.reader.domain.recharge.RechargeList;
import com.beltetec.reader.domain.user.Payment;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.ui.presenter.user.PaymentPresenter;
import com.beltetec.reader.ui.presenter.user.UserUIModule;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.NetUtils;
import com.beltetec.reader.util.SystemHelper;
import com.beltetec.reader.util.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * 统一支付页面
 */
public class PaymentActivity extends BaseActivity implements PaymentPresenter.View {

    /**
     * Intent extra key that getLaunchIntent uses for the Payment handed to this screen.
     */
    private static String EXTRA_PAYMENT = "payment";
    @InjectView(R.id.lv_pay) NoScrollListView lv_pay;
    @InjectView(R.id.tv_head_title) TextView tvTitle;
    /**
     * 帐户金额
     */
    @InjectView(R.id.tv_accountMoney) TextView tvAccountMoney;
    @InjectView(R.id.tv_coin_title) TextView tv_coin_title;
    @InjectView(R.id.fl_loading) FrameLayout flLoading;
    @InjectView(R.id.tv_pay_wechat) TextView tv_pay_wechat;
    @InjectView(R.id.tv_pay_alipay) TextView tv_pay_alipay;
    @InjectView(R.id.view_line) View view_line;
    @InjectView(R.id.payment_rules) TextView tvPaymentRules;
    @Inject PaymentPresenter presenter;

    /**
     * The adapter and the item click both index into this list by position, and setPayInfo
     * replaces it by reference. It must therefore match what the adapter last drew.
     */
    private List<RechargeList.Recharge> paymentList = new ArrayList<>();


    private PayTypeAdapter mPayTypeAdapter;
    private CommonUtil commonUtil;
    private RechargeList.Recharge mPayment;

    private String orderId;//系统生成的订单编号，充值成功后使用对应接口通知服务器更新帐号
    private String mSmsOrderId;
    private int amount;//充值金额
    private int type;//充值方式
    /**
     * These amounts are in hundredths of a yuan, e.g. 1500 displays as 15元. The analytics switches
     * compare AMOUNT against them. AMOUNT_MONTH and AMOUNT_MONTH_THRID are both 1500 and are used
     * in different switches.
     */
    private final int AMOUNT_MONTH = 1500;
    private final int AMOUNT_SIX = 600;
    private final int AMOUNT_TWO = 200;
    private final int AMOUNT_YEAR = 11000;
    private final int AMOUNT_SEASON = 4000;
    private final int AMOUNT_MONTH_THRID = 1500;
    private final int AMOUNT_TEN = 1000;
    private final int AMOUNT_FIVE = 500;
    /**
     * Amount of the option last tapped, in the same hundredths. It is set in onItemClick and read
     * by the order request, the SDK calls and the result callbacks.
     */
    private int AMOUNT;
    /**
     * Starts at 3, so Alipay is the channel until the WeChat tab is tapped.
     */
    private int paytype = 3;//1 短信 2 微信 3 支付宝
    private ViewHolderDialog viewHolderDialog;
    private ViewHolderDialogAlert viewHolderDialogAlert;
    private WXPayBroadCast broadCast = new WXPayBroadCast();

    public static final String WXPAYCALLBACK = "com.beltetec.reader.ui.activity.WXPayBroadCast";

    /**
     * Counts down 90 seconds in one-second ticks for the SMS code button. Each tick shows the
     * whole seconds left, e.g. 89999 ms left shows 89秒, and onFinish swaps the obtain-code button
     * back in. It writes to viewHolderDialog, so it may only run while that holder is set.
     */
    private CountDownTimer timer = new CountDownTimer(90 * 1000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
            viewHolderDialog.tvCountDown.setText(millisUntilFinished / 1000 + "秒");
        }


        @Override public void onFinish() {
            viewHolderDialog.btnObtainAuthCode.setVisibility(View.VISIBLE);
            viewHolderDialog.tvCountDown.setVisibility(View.GONE);
        }
    };

    @Inject UserDao userDao;

    /**
     * Shows CommonUtil's dialog when the launching intent carries showDialog=true. The null check
     * on commonUtil limits it to once per activity instance across later resumes. A JSONException
     * from the dialog is only printed.
     */
    @Override protected void onResume() {
        super.onResume();
        if (getIntent().getExtras() != null) {
            // The extra is read as a Boolean object, so a missing key yields null, which
            // Boolean.TRUE.equals treats as false.
            Boolean showDialog = (Boolean) getIntent().getExtras().get("showDialog");
            if (Boolean.TRUE.equals(showDialog) && commonUtil == null) {
                commonUtil = new CommonUtil();
                try {
                    commonUtil.showDialog(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts the Payment under EXTRA_PAYMENT. putExtra only accepts it because Payment is
     * Serializable or Parcelable.
     */
    public static Intent getLaunchIntent(Context activityContext, Payment payment) {
        Intent intent = new Intent(activityContext, PaymentActivity.class);
        return intent.putExtra(EXTRA_PAYMENT, payment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Views must be injected before the presenter, initData or the typeface calls touch them.
        injectViews();
        presenter.setView(this);
        presenter.initialize();
        initData();
        // Creates the adapter that setPayInfo notifies, so list data can only be shown once this
        // has run.
        initContent();
        FontUtil.setTypeface(1, tvTitle, tvAccountMoney, tv_coin_title, tv_pay_wechat, tv_pay_alipay);
        FontUtil.setTypeface(2, tvPaymentRules);
        presenter.requestVipData(this);
        // Paired with the unguarded unregisterReceiver(broadCast) in onDestroy, which would throw
        // if this registration were skipped.
        registerReceiver(broadCast, new IntentFilter(WXPAYCALLBACK));
        initViewLine();
    }

    private void initData() {
        tvTitle.setText("阅读币充值");
        tvTitle.setVisibility(View.VISIBLE);
        // Shows the balance of the locally stored user, so it reflects the last write through
        // userDao rather than a fresh server value.
        tvAccountMoney.setText(userDao.select().getCoin());
    }

    @OnClick(R.id.iv_back) void onFinishClicked(View view) {
        finish();
    }

    /**
     * Builds a new list on each call holding only UserUIModule.
     */
    @Override protected List<Object> getModules() {
        List<Object> list = new LinkedList<Object>();
        list.add(new UserUIModule());
        return list;
    }

    /**
     * Stores the presenter's list by reference and redraws. The adapter reads paymentList on every
     * call, so nothing is copied into it.
     */
    @Override public void setPayInfo(List<RechargeList.Recharge> list) {
        this.paymentList = list;
        mPayTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the payments whose sms flag is 1, in input order; an empty input gives an empty list.
     */
    public List<Payment> getSmsPaymentList(List<Payment> list) {
        List<Payment> resultList = new ArrayList<>();
        for (Payment payment : list) {
            if (payment.getSms() == 1) {
                resultList.add(payment);
            }
        }
        return resultList;
    }

    /**
     * Keeps every payment whose sms flag is not 1, plus any with sms 1 whose cny is 1500. A 1500
     * SMS option therefore appears in both this list and getSmsPaymentList's.
     */
    public List<Payment> getThirdPaymentList(List<Payment> list) {
        List<Payment> resultList = new ArrayList<>();
        for (Payment payment : list) {
            if (payment.getSms() != 1 || payment.getCny() == 1500) {
                resultList.add(payment);
            }
        }
        return resultList;
    }

    private void selectPayValue(int position) {
        presenter.payRequest(type, amount);
    }


    @Override public void hideLoading() {
        flLoading.setVisibility(View.GONE);
    }

    @Override public void showLoading() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override public void showConnectionErrorMessage() {
        T.showShort(this, "无网络连接");
    }

    @Override public void showEmptyCase() {
    }


    /**
     * The WeChat receiver is registered in onCreate and unregistered directly. The SMS receiver
     * exists only if registerBoradcastReceiver ran, so a "Receiver not registered"
     * IllegalArgumentException is swallowed and any other is rethrown.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadCast);
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                throw e;
            }
        }
    }

    /**
     * Holds the views of the phone and auth-code dialog. The constructor binds them from the given
     * root, so they are set once the holder exists.
     */
    static class ViewHolderDialog {
        @InjectView(R.id.btn_submit) Button btnSubmit;
        @InjectView(R.id.tv_rmb) TextView tvRmb;
        @InjectView(R.id.tv_coin) TextView tvCoin;
        @InjectView(R.id.et_phone_number) FormEditText etPhoneNumber;
        @InjectView(R.id.et_auth_code) FormEditText etAuthCode;
        @InjectView(R.id.fl_loading) FrameLayout flLoading;
        @InjectView(R.id.tv_count_down) TextView tvCountDown;
        @InjectView(R.id.btn_obtain_auth_code) Button btnObtainAuthCode;

        ViewHolderDialog(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the tv_rmb and tv_coin labels of the alert layout, bound in the constructor.
     */
    static class ViewHolderDialogAlert {
        @InjectView(R.id.tv_rmb) TextView tvRmb;
        @InjectView(R.id.tv_coin) TextView tvCoin;

        ViewHolderDialogAlert(View view) {
            ButterKnife.inject(this, view);
        }
    }


    /**
     * 初始化指示线宽度
     */
    private void initViewLine() {
        // Makes the tab indicator half the screen wide, one tab's width. translate shifts it by
        // the same half, e.g. on a 1080 px screen the line and the shift are both 540 px.
        int width = SystemHelper.getWidthPixels(this);
        view_line.getLayoutParams().width = width / 2;
    }

    /**
     * With isLeft, which wechatPayOnclick passes, the indicator ends at an offset of half the
     * screen width; otherwise it ends at 0. With repaet true the tab was already chosen, so start
     * and end match and the line stays put. setFillAfter keeps the line at the end offset after
     * the 500 ms animation, e.g. switching to WeChat on a 1080 px screen moves it 0→540.
     */
    private void translate(boolean isLeft, boolean repaet) {
        int width = (SystemHelper.getWidthPixels(this)) / 2;
        TranslateAnimation translateAnimation;
        if (isLeft) {
            translateAnimation = new TranslateAnimation(repaet ? width : 0, width, 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(repaet ? 0 : width, 0, 0, 0);
        }
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view_line.startAnimation(translateAnimation);
        view_line.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the order id for the result callbacks, then logs the per-amount event for the current
     * channel. It starts WeChat for paytype 2 and Alipay for 3; paytype 1 only logs, and any other
     * value does nothing.
     */
    @Override public void payRequestBack(String orderId) {
        Log.d("payrequestback", "amount=" + AMOUNT);
        this.orderId = orderId;
        switch (paytype) {
            case 1:
                smsMobClickAgent(AMOUNT);
                break;
            case 2:
                wechatMobClickAgent(AMOUNT);
                wxpay(orderId);
                break;
            case 3:
                aliPayMobClickAgent(AMOUNT);
                alipay(orderId);
                break;
        }
    }

    private void wxpay(String orderNo) {
        WXPay pay = new WXPay(this);
        // WeChat receives the amount in hundredths as a string, e.g. 1500 as "1500", unlike
        // alipay, which converts to yuan.
        pay.pay(orderNo, AMOUNT + "");
    }

    private void alipay(String orderNo) {
        // Alipay takes yuan, and the floating-point division keeps fractions: 1500 becomes "15.0"
        // and 1550 becomes "15.5".
        double price = AMOUNT / 100.0;
        Alipay alipay = new Alipay(this);
        alipay.pay("慢读小说", "慢读小说会员充值", price + "", orderNo);
        // Results report to the presenter with channel 5: status 0 on success and status 1 on
        // error. pay_processed only shows its message.
        alipay.setAlipayListener(new Alipay.AlipayListener() {
            @Override public void pay_success() {
                Tip.show("支付成功");
                MobclickAgent.onEvent(PaymentActivity.this, "pay_success");
                presenter.paySucceed(5, orderId, AMOUNT, 0);
            }

            @Override public void pay_processed(String msg) {
                Tip.show(msg);
            }

            @Override public void pay_error(String msg) {
                Tip.show(msg);
                MobclickAgent.onEvent(PaymentActivity.this, "pay_failed");
                presenter.paySucceed(5, orderId, AMOUNT, 1);
            }
        });
    }

    /**
     * For AMOUNT 1500 the user is refetched via presenter.onUpdateUser, which leaves the save and
     * close to upDateUserSuccessed. Any other amount stores the coin count passed here, broadcasts
     * the change and closes.
     */
    @Override public void paySucceedBack(int coin) {
        //更新用户阅读币和会员

        if (AMOUNT == AMOUNT_MONTH) {
            presenter.onUpdateUser();
        } else {
            userDao.updateCoinAll(coin);
            // The action "用户修改" (user modified) tells any registered receiver that the stored user
            // changed; it carries no extras.
            Intent mIntent = new Intent("用户修改");
            sendBroadcast(mIntent);
            finish();
        }
    }

    /**
     * Swaps the obtain-code button for the countdown label until the timer's onFinish swaps them
     * back.
     */
    @Override public void countDownStart() {
        viewHolderDialog.btnObtainAuthCode.setVisibility(View.GONE);
        viewHolderDialog.tvCountDown.setVisibility(View.VISIBLE);
        timer.start();
    }

    @Override public void hideLoadingDialog() {
        viewHolderDialog.flLoading.setVisibility(View.GONE);
    }

    @Override public void showLoadingDialog() {
        viewHolderDialog.flLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Copies only coin and vip from the server user onto the stored record, so its other stored
     * fields are kept. It then refreshes the balance, broadcasts the change and closes.
     */
    @Override public void upDateUserSuccessed(User user) {
        User user1 = userDao.select();
        user1.setCoin(user.getCoin());
        user1.setVip(user.getVip());
        userDao.update(user1);
        tvAccountMoney.setText(user.getCoin());
        Intent mIntent = new Intent("用户修改");
        sendBroadcast(mIntent);
        finish();
    }

    @Override public void upDateUserFailed(String msg) {
        T.showShort(this, msg);
    }

    @Override public boolean isNetWorkConnect() {
        return NetUtils.isConnected(this);
    }

    @OnClick(R.id.tv_pay_wechat) void wechatPayOnclick(View view) {
        //微信支付
        translate(true, paytype == 2);
        paytype = 2;
        tv_pay_wechat.setTextColor(getResources().getColor(R.color.color_main_frame));
        tv_pay_alipay.setTextColor(getResources().getColor(R.color.txt_black2));
        mPayTypeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_pay_alipay) void alpayPayOnclick(View view) {
        //支付宝支付
        translate(false, paytype == 3);
        paytype = 3;
        tv_pay_alipay.setTextColor(getResources().getColor(R.color.color_main_frame));
        tv_pay_wechat.setTextColor(getResources().getColor(R.color.txt_black2));
        mPayTypeAdapter.notifyDataSetChanged();
    }

    //初始化选择付款信息区域内容
    private void initContent() {
        mPayTypeAdapter = new PayTypeAdapter();
        lv_pay.setAdapter(mPayTypeAdapter);
        // The tap records the option and AMOUNT, but the order itself is requested inside
        // guestLoginTips.
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPayment = paymentList.get(position);
                AMOUNT = paymentList.get(position).getAmount();
                guestLoginTips();
            }
        });
    }

    /**
     * A Guest account first sees a TipsDialog whose OK button opens the login screen with hasback
     * set. The listener's dismiss requests the order with channel 6 for WeChat or 5 otherwise, as
     * in the non-guest branch. Other accounts request the order at once.
     */
    private void guestLoginTips() {
        if (userDao.select().getAcc_type().equals("Guest")) {
            TipsDialog dialog = new TipsDialog(this);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setImg(R.drawable.icon_login_tips);
            dialog.setMsg("游客模式下，所有的购买，账号信息都只能保存在本设备，失去后无法恢复。使用账号登录可享受云端服务器保障账号信息安全");
            dialog.setCancalMsg("继续游客登录");
            dialog.setOkMsg("切换到账号登录");
            dialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
                @Override public void ok(TipsDialog dialog) {
                    dialog.dismiss();
                    startActivity(new Intent(mContext, LoginNewActivity.class).putExtra("hasback", true));
                }

                @Override public void dismiss() {
                    if (paytype == 2) {
                        presenter.payRequest(6, AMOUNT);
                    } else {
                        presenter.payRequest(5, AMOUNT);
                    }
                    super.dismiss();
                }
            });
        } else {
            if (paytype == 2) {
                presenter.payRequest(6, AMOUNT);
            } else {
                presenter.payRequest(5, AMOUNT);
            }
        }
    }




    /*
     * 接收短信验证码的广播
     */
    public void registerBoradcastReceiver() {
        // Lets mBroadcastReceiver fill the auth code. onDestroy tolerates this never having been
        // called.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("自动填充验证码");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * The filter's only action is the same literal as ACTION_OBTAIN_SMS, so that case receives
     * every delivered broadcast and writes its vCode extra into the auth-code field.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // A case label needs a compile-time constant, which ACTION_OBTAIN_SMS is as a
                // static final String literal, even though it is declared further down.
                case ACTION_OBTAIN_SMS:
                    viewHolderDialog.etAuthCode.setText(intent.getExtras().getString("vCode"));
                    break;

            }
        }
    };

    private void payBackSucceed() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        presenter.paySucceed(type, orderId, amount, 0);
    }

    private void payBackFail() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }

    public static final String ACTION_OBTAIN_SMS = "自动填充验证码";

    /**
     * Logs a per-amount event for the SMS channel, e.g. 600 logs 6_click_count. Amounts without a
     * case log nothing.
     */
    private void smsMobClickAgent(int amount) {
        switch (amount) {
            case AMOUNT_MONTH:
                MobclickAgent.onEvent(this, "vip_15_click_count");
                break;
            case AMOUNT_SIX:
                MobclickAgent.onEvent(this, "6_click_count");
                break;
            case AMOUNT_TWO:
                MobclickAgent.onEvent(this, "2_click_count");
                break;
        }
    }

    /**
     * WeChat counterpart, e.g. 1000 logs 10_click_count, 1500 logs weixin_15_click_count, and 200
     * logs nothing.
     */
    private void wechatMobClickAgent(int amount) {
        switch (amount) {
            case AMOUNT_MONTH_THRID:
                MobclickAgent.onEvent(this, "weixin_15_click_count");
                break;
            case AMOUNT_TEN:
                MobclickAgent.onEvent(this, "10_click_count");
                break;
            case AMOUNT_FIVE:
                MobclickAgent.onEvent(this, "5_click_count");
                break;
            case AMOUNT_YEAR:
                MobclickAgent.onEvent(this, "year_click_count");
                break;
            case AMOUNT_SEASON:
                MobclickAgent.onEvent(this, "quarter_click_count");
                break;
        }
    }

    /**
     * Alipay counterpart, with zfb-prefixed events, e.g. 11000 logs zfb_year_click_count.
     */
    private void aliPayMobClickAgent(int amount) {
        switch (amount) {
            case AMOUNT_MONTH:
                MobclickAgent.onEvent(this, "zfb_vip_15_click_count");
                break;
            case AMOUNT_TEN:
                MobclickAgent.onEvent(this, "zfb_10_click_count");
                break;
            case AMOUNT_FIVE:
                MobclickAgent.onEvent(this, "zfb_5_click_count");
                break;
            case AMOUNT_YEAR:
                MobclickAgent.onEvent(this, "zfb_year_click_count");
                break;
            case AMOUNT_SEASON:
                MobclickAgent.onEvent(this, "zfb_quarter_click_count");
                break;
        }
    }


    /**
     * Reads the activity's paymentList directly, so setPayInfo followed by notifyDataSetChanged is
     * all a refresh needs. The item click also indexes paymentList itself rather than calling
     * getItem.
     */
    class PayTypeAdapter extends BaseAdapter {
        PayMentViewHolder mViewHolder;
        RechargeList.Recharge payment;

        @Override public int getCount() {
            return paymentList.size();
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled row's holder comes from its tag; a new row is inflated and its three
         * TextViews are cached. The price shows whole yuan by integer division, e.g. 1550 shows
         * 15元. An empty intro hides the description, so a reused row does not show a previous
         * item's text.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new PayMentViewHolder();
                convertView = View.inflate(PaymentActivity.this, R.layout.listview_item_pay, null);
                convertView.setTag(mViewHolder);
                mViewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
                mViewHolder.product = (TextView) convertView.findViewById(R.id.tv_name);
                mViewHolder.productDes = (TextView) convertView.findViewById(R.id.tv_desc);
                FontUtil.setTypeface(1, mViewHolder.product);
                FontUtil.setTypeface(2, mViewHolder.productDes, mViewHolder.price);
            } else {
                mViewHolder = (PayMentViewHolder) convertView.getTag();
            }
            payment = paymentList.get(position);
            mViewHolder.product.setText(payment.getTitle());
            mViewHolder.price.setText(payment.getAmount() / 100 + "元");
            if (TextUtils.isEmpty(payment.getIntro())) {
                mViewHolder.productDes.setVisibility(View.GONE);
            } else {
                mViewHolder.productDes.setVisibility(View.VISIBLE);
                mViewHolder.productDes.setText(payment.getIntro());
            }
            return convertView;
        }

    }

    /**
     * Cached on each row's tag so getView skips findViewById when it reuses a row.
     */
    class PayMentViewHolder {
        TextView product;
        TextView price;
        TextView productDes;
    }


    /**
     * 接收微信支付结果
     */
    private class WXPayBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code extra defaults to 3 and takes the last branch. All results report
            // channel 6: code 0 reports status 0 with a toast, -1 reports status 2 with no toast,
            // and anything else reports status 1 with a toast.
            int code = intent.getIntExtra("code", 3);

            if (code == 0) {
                //支付成功
                MobclickAgent.onEvent(PaymentActivity.this, "pay_success");
                T.showShort(PaymentActivity.this, "支付成功！");
                presenter.paySucceed(6, orderId, AMOUNT, 0);
            } else if (code == -1) {
                //支付失败
                MobclickAgent.onEvent(PaymentActivity.this, "pay_failed");
                presenter.paySucceed(6, orderId, AMOUNT, 2);
            } else {
                //支付失败
                MobclickAgent.onEvent(PaymentActivity.this, "pay_failed");
                T.showShort(PaymentActivity.this, "支付失败！");
                presenter.paySucceed(6, orderId, AMOUNT, 1);
            }
        }
    }
}
