/*
 * Supplies fixed HTTP header values: a session cookie name with no token after it and a constant
 * client user-agent string.
 */
package com.beltetec.reader.support.http;

import android.content.Context;

public class HPRequestHelper {

    private static final String NONE = "124";
    Context mContext;

    public HPRequestHelper(Context activityContext) {
        mContext = activityContext;
    }

    public String getHeaderCookieToken() {
        return "sessionToken=";
    }


    public String getHeaderUserAgent() {
        return "hpclient/android/mandu";
    }

}
