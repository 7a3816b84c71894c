/*
 * Shows the monthly membership recharge screen and runs a purchase through WeChat Pay or Alipay.
 * onCreate binds the views, builds the grid adapter, fetches the plan list and registers a
 * receiver for the WeChat result broadcast. Picking a plan sets the shared fields AMOUNT, payCode
 * and position. Submitting places an order, after a warning for guest accounts, and its id is kept
 * in orderId and passed to the chosen payment SDK. The outcome, from the Alipay listener or the
 * broadcast, is reported to the server. Then the result screen opens, and the local user record
 * may be refreshed.
 */
package com.beltetec.reader.newui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.BootStrap;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.daltavio.cn.reader.alipay.Alipay;
import com.daltavio.cn.reader.wxapi.WXPay;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.recharge.RechargeList;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.PayRequest;
import com.beltetec.reader.domain.user.interactor.PaySucceed;
import com.beltetec.reader.domain.user.interactor.UpdateUser;
import com.beltetec.reader.newui.widget.cornerdialog.BaseDialog;
import com.beltetec.reader.newui.widget.cornerdialog.TipsDialog;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.widget.NoScrollGridView;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OpenVipActivity extends com.beltetec.activity.BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_submit)
    TextView tvSubmit;
    @InjectView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @InjectView(R.id.tv_wxpay)
    TextView tvWxpay;
    @InjectView(R.id.tv_alipay)
    TextView tvAlipay;
    @InjectView(R.id.img_wechat)
    ImageView imgWechat;
    @InjectView(R.id.img_alipay)
    ImageView imgAlipay;
    @InjectView(R.id.tv_tips)
    TextView tvTips;
    @InjectView(R.id.payment_rules)
    TextView paymentRules;
    @InjectView(R.id.gv_recharge)
    NoScrollGridView gvRecharge;
    @InjectView(R.id.fl_loading)
    FrameLayout fl_loading;

    private Context mContext;
    /**
     * Renders the recharge list. Each item's flag marks the plan drawn as selected.
     */
    QuickAdapter<RechargeList.Recharge> adapter;
    private String orderId;

    private UserDao userDao;
    /**
     * Action that WXPayBroadCast listens for. It is registered in onCreate and unregistered in
     * onDestroy, so the receiver lives only as long as the activity.
     */
    public static final String WXPAYCALLBACK = "com.beltetec.reader.ui.activity.WXPayBroadCast";

    /**
     * Plan list from the last successful requestVipData. It stays null until that response
     * arrives.
     */
    private List<RechargeList.Recharge> recharge;
    /**
     * For example, 1500 is shown as 15元 and sent to Alipay as 15.0. It is set from the first plan
     * on load and from each new selection.
     */
    private int AMOUNT;//支付金额：分
    private String payCode;
    /**
     * Also picks the order code: 1 sends 6 to requestOrder, and any other value sends 5.
     */
    private int payType = 1;//1微信，2支付宝
    /**
     * Index of the plan whose flag is true. It starts at 0 to match requestVipData, which flags
     * the first plan.
     */
    private int position = 0;//选中位置
    private WXPayBroadCast broadCast = new WXPayBroadCast();

    /**
     * Prices in fen compared against in the analytics switches. Only AMOUNT_MONTH_THRID,
     * AMOUNT_SEASON, AMOUNT_YEAR, AMOUNT_TEN and AMOUNT_FIVE appear there as cases.
     */
    private final int AMOUNT_MONTH = 1500;
    private final int AMOUNT_SIX = 600;
    private final int AMOUNT_TWO = 200;
    private final int AMOUNT_YEAR = 11000;
    private final int AMOUNT_SEASON = 4000;
    private final int AMOUNT_MONTH_THRID=1500;
    private final int AMOUNT_TEN=1000;
    private final int AMOUNT_FIVE=500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // Must run before any view field is touched, since every call below reads the injected
        // views.
        ButterKnife.inject(this);
        mContext = this;
        userDao = new UserDao(this);
        BootStrap.context = this;
        tvTitle.setText("包月充值");
        // The adapter has to exist before requestVipData runs, because its response calls
        // adapter.replaceAll.
        initGridView();
        requestVipData();//获取包月信息
        clickEvent();
        // Paired with unregisterReceiver in onDestroy. The two must stay matched, or
        // unregisterReceiver throws.
        registerReceiver(broadCast, new IntentFilter(WXPAYCALLBACK));
    }

    private void initGridView() {
        adapter = new QuickAdapter<RechargeList.Recharge>(this, R.layout.item_recharge_vip) {
            @Override
            protected void convert(BaseAdapterHelper helper, RechargeList.Recharge item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_money, item.getAmount() / 100 + "元");
                // The bonus line is hidden when getBonusCoin is zero or less.
                if (item.getBonusCoin() > 0) {
                    helper.setText(R.id.tv_give, "赠送书券" + item.getBonusCoin());
                    helper.setVisible(R.id.tv_give, true);
                } else {
                    helper.setVisible(R.id.tv_give, false);
                }
                // The flagged item gets red text and the selected background. Every other item is
                // set back to grey, so a reused cell never keeps the highlight.
                if (item.isFlag()) {
                    helper.setTextColor(R.id.tv_give, Color.parseColor("#fa443d")).setTextColor(R.id.tv_money, Color.parseColor("#fa443d")).setTextColor(R.id.tv_title, Color.parseColor("#fa443d"));
                    helper.setBackgroundRes(R.id.ll_vip, R.drawable.btn_shape_17);
                } else {
                    helper.setTextColor(R.id.tv_give, Color.parseColor("#868686")).setTextColor(R.id.tv_title, Color.parseColor("#333333")).setTextColor(R.id.tv_money, Color.parseColor("#868686"));
                    helper.setBackgroundRes(R.id.ll_vip, R.drawable.btn_shape_16);
                }
            }
        };
        gvRecharge.setAdapter(adapter);
        gvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected cell skips the flag swap and leaves AMOUNT as it
                // is, but payCode is reread either way. Example: with 0 selected, tapping 2 flags
                // item 2, unflags item 0, sets position to 2 and redraws.
                if (position != OpenVipActivity.this.position) {
                    recharge.get(position).setFlag(true);
                    recharge.get(OpenVipActivity.this.position).setFlag(false);
                    OpenVipActivity.this.position = position;
                    // replaceAll with the same list redraws the grid so the new flags become
                    // visible.
                    adapter.replaceAll(recharge);
                    AMOUNT = adapter.getItem(position).getAmount();
                }
                payCode=adapter.getItem(position).getPayCode();
            }
        });
    }

    /**
     * The two images act as a radio pair. Each sets payType and swaps the icons, so the tapped one
     * shows as selected and the other as unselected.
     */
    private void clickEvent() {
        imgAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                imgAlipay.setImageResource(R.drawable.icon_radio_selected);
                imgWechat.setImageResource(R.drawable.icon_radio_unselected);
            }
        });
        imgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                imgAlipay.setImageResource(R.drawable.icon_radio_unselected);
                imgWechat.setImageResource(R.drawable.icon_radio_selected);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestLoginTips();
            }
        });
    }

    /**
     * Guest accounts see a warning before paying. Choosing login opens LoginNewActivity with
     * hasback set, and ok itself places no order. The dialog's dismiss callback places the order
     * instead. Accounts that are not guests order at once.
     */
    private void guestLoginTips() {
        // Expects userDao.select to return a user whose account type is not null.
        if (userDao.select().getAcc_type().equals("Guest")) {
            TipsDialog dialog = new TipsDialog(this);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setImg(R.drawable.icon_login_tips);
            dialog.setMsg("游客模式下，所有的购买，账号信息都只能保存在本设备，失去后无法恢复。使用账号登录可享受云端服务器保障账号信息安全");
            dialog.setCancalMsg("继续游客登录");
            dialog.setOkMsg("切换到账号登录");
            dialog.setBaseDialogListener(new BaseDialog.BaseDialogListener<TipsDialog>() {
                @Override
                public void ok(TipsDialog view) {
                    view.dismiss();
                    startActivity(new Intent(mContext, LoginNewActivity.class).putExtra("hasback", true));
                }

                @Override
                public void dismiss() {
                    // AMOUNT and payType are read when the dialog closes, not when it was opened.
                    requestOrder(payType == 1 ? 6 : 5, AMOUNT);
                    super.dismiss();
                }
            });
        } else {
            requestOrder(payType == 1 ? 6 : 5, AMOUNT);
        }
    }

    //获取包月信息
    private void requestVipData() {
        // The overlay covers the grid until either callback hides it again.
        fl_loading.setVisibility(View.VISIBLE);
        HPGsonRequest<RechargeList> request = new HPGsonRequest<>(this, Request.Method.POST, "https://api.reader.example:19062/", RechargeList.class, new IRequestCallback<RechargeList>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                fl_loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(RechargeList rechargeList) {
                fl_loading.setVisibility(View.GONE);
                // Status 0 means success. A null body or any other status shows a failure tip and
                // leaves the grid empty.
                if (rechargeList != null && rechargeList.getStatus() == 0) {
                    recharge = rechargeList.getData();
                    if (recharge != null && recharge.size() > 0) {
                        // Preselects the first plan so AMOUNT and payCode are valid before any
                        // tap. This matches position starting at 0.
                        recharge.get(0).setFlag(true);
                        AMOUNT = recharge.get(0).getAmount();
                        payCode=recharge.get(0).getPayCode();
                        adapter.replaceAll(recharge);
                    } else {
                        Tip.show("暂无包月服务");
                    }
                } else {
                    Tip.show("获取数据失败");
                }
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                map.put("funid", "72");
                map.put("uuid", AppUtils.getUID(mContext));
                map.put("session_id", (String)SPUtils.get(mContext,"session_id",""));
                map.put("typeid", "2");
                return map;
            }
        });
        // Queued on the shared application queue. Volley delivers the callbacks on the main
        // thread, which is why they can change views directly.
        ReaderApplication.getRequestQueue().add(request);
    }

    /**
     * The payType parameter shadows the field, and callers pass 6 or 5 here. On status 0 the
     * returned orderid goes to payRequestBack; otherwise a retry tip is shown.
     */
    private void requestOrder(int payType, int amount) {
        showLoading();
        UserRequestHelper.payRequest(new PayRequest.Callback() {
            @Override
            public void onCallback(JSONObject message) {
                dismissLoading();
                // optInt yields 0 when status is missing, so a reply without status is treated as
                // success.
                int status = message.optInt("status");
                if (status == 0) {
                    String orderNo = message.optString("orderid");
                    payRequestBack(orderNo);
                } else {
                    Tip.show("下单失败,请重试");
                }
            }

            @Override
            public void onConnectionError() {
                dismissLoading();
                Tip.show("服务器有点拥挤,请重试");
            }
        }, mContext, payType, amount);
    }

    //下单回调
    public void payRequestBack(String orderNo) {
        Log.d("payrequestback","amount="+AMOUNT);
        this.orderId = orderNo;
        switch (payType) {//1微信，2支付宝
            case 1:
                wechatMobClickAgent(AMOUNT);
                wxpay(orderNo);
                break;
            case 2:
                aliPayMobClickAgent(AMOUNT);
                alipay(orderNo);
                break;
        }
    }

    private void wxpay(String orderNo) {
        WXPay wxPay = new WXPay(this);
        // WeChat Pay receives the amount in fen as a string, for example "1500".
        wxPay.pay(orderNo, AMOUNT + "");
    }

    //上报支付结果
    public void paySucceed(int payType, String orderNo, int amount, final int result) {
        showLoading();
        UserRequestHelper.paySucceed(new PaySucceed.Callback() {
            @Override
            public void onCallback(JSONObject data) {
                dismissLoading();
                if (data.optInt("status") == 0) {
                    updateCoin();
                } else {
                    Tip.show("正在处理。。。");
                }
                openResultActivity(result);
            }

            @Override
            public void onConnectionError() {
                dismissLoading();
                Tip.show("服务器连接错误");
                openResultActivity(result);
            }
        }, mContext, payType, orderNo, amount, result);
    }

    private void openResultActivity(int result) {
        Intent intent = new Intent(mContext, PayResultActivity.class);
        // Passes the outcome to the result screen under the paystatus extra.
        intent.putExtra("paystatus", result);
        startActivity(intent);
    }

    private void alipay(String orderNo) {
        // Alipay takes yuan with a decimal point: 1500 fen becomes 15.0, and 1550 becomes 15.5.
        double price = AMOUNT / 100.0;
        Alipay alipay = new Alipay(this);
        alipay.pay("慢读小说", "慢读小说会员充值", price + "", orderNo);
        // The listener is set after pay is called. Its callbacks read the orderId field, which
        // payRequestBack has already set, and report 5 as the channel code.
        alipay.setAlipayListener(new Alipay.AlipayListener() {
            @Override
            public void pay_success() {
                Tip.show("支付成功");
                MobclickAgent.onEvent(mContext, "pay_success");
                paySucceed(5, orderId, AMOUNT, 0);
                // updateCoin runs here directly, and again from paySucceed if the server answers
                // with status 0.
                updateCoin();
            }

            @Override
            public void pay_processed(String msg) {
                // A processing message only shows a tip. Nothing is reported and no result screen
                // opens.
                Tip.show(msg);
            }

            @Override
            public void pay_error(String msg) {
                Tip.show(msg);
                MobclickAgent.onEvent(mContext, "pay_failed");
                paySucceed(5, orderId, AMOUNT, 1);
            }
        });
    }

    /**
     * Copies coin, vip, duedate and baoyue from the server's user onto the stored local user and
     * saves it. It then broadcasts an intent with the action string below and closes this
     * activity. On a connection error only the overlay is hidden, and the activity stays open.
     */
    private void updateCoin() {
        showLoading();
        UserRequestHelper.upDateUser(new UpdateUser.Callback() {
            @Override
            public void onUpdateUserSucceed(User data) {
                dismissLoading();
                User user = userDao.select();
                user.setCoin(data.getCoin());
                user.setVip(data.getVip());
                user.setDuedate(data.getDuedate());
                user.setBaoyue(data.getBaoyue());
                userDao.update(user);

                Intent mIntent = new Intent("用户修改");
                sendBroadcast(mIntent);

                finish();
            }

            @Override
            public void onConnectionError(VolleyError error) {
                dismissLoading();
            }
        }, mContext);
    }

    private void showLoading() {
        fl_loading.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        fl_loading.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadCast);
    }

    @OnClick(R.id.iv_back)
    public void backClick() {
        finish();
    }

    /**
     * Handles the WeChat result broadcast. A missing code extra defaults to 3, which falls into
     * the failure branch. Code 0 maps to result 0, -1 maps to result 2 without a toast, and any
     * other code maps to result 1. Each is reported with channel code 6 and the stored orderId.
     */
    private class WXPayBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", 3);
            if (code == 0) {
                MobclickAgent.onEvent(mContext, "pay_success");
                T.showShort(mContext, "支付成功！");
                paySucceed(6, orderId, AMOUNT, 0);
            } else if(code==-1){
                MobclickAgent.onEvent(mContext, "pay_failed");
                paySucceed(6, orderId, AMOUNT, 2);
            } else {
                MobclickAgent.onEvent(mContext, "pay_failed");
                T.showShort(mContext, "支付失败！");
                paySucceed(6, orderId, AMOUNT, 1);
            }
        }
    }

    /**
     * Logs a per-plan click event by amount. 1500, 4000, 11000, 1000 and 500 each have an event,
     * and any other amount, such as 600, logs nothing.
     */
    private void wechatMobClickAgent(int amount){
        switch(amount){
            case AMOUNT_MONTH_THRID:
                MobclickAgent.onEvent(mContext, "weixin_15_click_count");
                break;
            case AMOUNT_SEASON:
                MobclickAgent.onEvent(mContext, "quarter_click_count");
                break;
            case AMOUNT_YEAR:
                MobclickAgent.onEvent(mContext, "year_click_count");
                break;
            case AMOUNT_TEN:
                MobclickAgent.onEvent(mContext, "10_click_count");
                break;
            case AMOUNT_FIVE:
                MobclickAgent.onEvent(mContext, "5_click_count");
                break;
        }
    }
    /**
     * Uses the same amount mapping as wechatMobClickAgent, with the Alipay event names.
     */
    private void aliPayMobClickAgent(int amount){
        switch(amount){
            case AMOUNT_MONTH_THRID:
                MobclickAgent.onEvent(mContext, "zfb_vip_15_click_count");
                break;
            case AMOUNT_SEASON:
                MobclickAgent.onEvent(mContext, "zfb_quarter_click_count");
                break;
            case AMOUNT_YEAR:
                MobclickAgent.onEvent(mContext, "zfb_year_click_count");
                break;
            case AMOUNT_TEN:
                MobclickAgent.onEvent(mContext, "zfb_10_click_count");
                break;
            case AMOUNT_FIVE:
                MobclickAgent.onEvent(mContext, "zfb_5_click_count");
                break;
        }
    }
}
