/*
 * Answers whether the device has a connected network and whether that network is Wi-Fi. Both
 * checks ask ConnectivityManager for the active network through one helper. A null context, a
 * missing service or an exception in that helper makes both checks return false.
 */
package com.beltetec.reader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {

    private NetUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when no network is active, and that null flows
            // through to a false answer.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // 没有 ACCESS_NETWORK_STATE 权限等情况
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 判断当前连接是否是 wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A Wi-Fi network that is present but not yet connected counts as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
