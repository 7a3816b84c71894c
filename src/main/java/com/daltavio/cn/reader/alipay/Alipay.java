package com.daltavio.cn.reader.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.beltetec.reader.config.UrlConstant;

/**
 * Pays an order of the reader server with Alipay. The SDK call blocks, so it runs on a worker
 * thread; the result reaches the listener on the main thread, which is why callers may set the
 * listener after pay().
 */
public class Alipay {

    private final Activity activity;
    private AlipayListener alipayListener;

    public Alipay(Activity activity) {
        this.activity = activity;
    }

    public void setAlipayListener(AlipayListener alipayListener) {
        this.alipayListener = alipayListener;
    }

    /**
     * @param price the amount in yuan, e.g. "15.0"
     */
    public void pay(String subject, String body, String price, String outTradeNo) {
        final String orderInfo = "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + UrlConstant.URL_ALIPAY_NOTIFY + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * resultStatus 9000 is paid, 8000 is still being confirmed, anything else is not paid.
     */
    private void onResult(String result) {
        if (alipayListener == null) {
            return;
        }
        String resultStatus = getValue(result, "resultStatus");
        if ("9000".equals(resultStatus)) {
            alipayListener.pay_success();
        } else if ("8000".equals(resultStatus)) {
            alipayListener.pay_processed("支付结果确认中");
        } else {
            alipayListener.pay_error("支付失败");
        }
    }

    /**
     * Reads one field of the SDK's answer "key={value};key={value}".
     */
    private static String getValue(String result, String key) {
        if (result == null) {
            return null;
        }
        for (String part : result.split(";")) {
            if (part.startsWith(key + "={") && part.endsWith("}")) {
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        return null;
    }

    public interface AlipayListener {
        void pay_success();

        void pay_processed(String msg);

        void pay_error(String msg);
    }
}
