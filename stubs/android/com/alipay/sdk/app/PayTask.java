// Plain stand-in for the Alipay SDK (a billing service not rebuilt here): answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * The SDK's payment call: takes the signed order string and answers with the result string
 * "resultStatus={...};memo={...};result={...}". Nothing is paid: the answer is 6001 (the user
 * cancelled) unless a test changes resultStatus.
 */
public class PayTask {

    /**
     * The resultStatus every payment answers with. Only tests may set it, e.g. to "9000" to
     * simulate a paid order or "8000" for one still being confirmed.
     */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
