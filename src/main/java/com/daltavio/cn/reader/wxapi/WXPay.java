package com.daltavio.cn.reader.wxapi;

import android.app.Activity;
import android.content.Context;

import com.beltetec.reader.config.Constants;
import com.beltetec.reader.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * Hands an order of the reader server to WeChat for payment. WeChat answers through
 * WXPayEntryActivity, which broadcasts the result to the paying screen, so pay() reports nothing
 * itself.
 */
public class WXPay {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WXPay instance;

    /**
     * The order handed to WeChat last; null when none is waiting for WeChat's answer.
     */
    private static String pendingOrderNo;

    private final IWXAPI api;

    public WXPay(Activity activity) {
        this((Context) activity);
    }

    private WXPay(Context context) {
        // The application context, because the instance outlives the paying screen.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
        api.registerApp(APP_ID);
        instance = this;
    }

    /**
     * The last instance made, or a new one (e.g. when WeChat starts WXPayEntryActivity in a fresh
     * process).
     */
    public static WXPay getInstance(Context context) {
        if (instance == null) {
            instance = new WXPay(context);
        }
        return instance;
    }

    /**
     * @param orderNo  the order id the reader server gave for this payment
     * @param totalFee the amount in fen; the server order already carries it, WeChat takes the
     *                 order id
     */
    public void pay(String orderNo, String totalFee) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = orderNo;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.sign = sign(req);
        pendingOrderNo = orderNo;
        api.sendReq(req);
    }

    /**
     * Called once WeChat's answer has been broadcast: returns the order that was waiting for it
     * (null if none) and marks it answered.
     */
    public String getOrderState() {
        String orderNo = pendingOrderNo;
        pendingOrderNo = null;
        return orderNo;
    }

    /**
     * WeChat's request signature: MD5 of the fields in name order with the key appended, in upper
     * case.
     */
    private static String sign(PayReq req) {
        String text = "appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + Constants.SIGN_KEY;
        return StringUtils.createSign(text).toUpperCase();
    }
}
