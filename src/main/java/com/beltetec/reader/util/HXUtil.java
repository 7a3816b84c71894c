/*
 * Signs the chat client in and out through EMClient, and reports each outcome only to the log,
 * never to the caller. hxlogin returns at once and its result arrives later on the callback.
 * hxLogout waits for the client and logs the integer it returns.
 */
package com.beltetec.reader.util;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天的登录与退出，结果只记录日志
 */
public class HXUtil {

    private static final String TAG = "HXUtil";

    private HXUtil() {
    }

    /**
     * 登录聊天账号，结果异步回调
     */
    public static void hxlogin(final String user, String password) {
        try {
            // user is final so the callback can name it in its log lines; password is only passed
            // on here.
            EMClient.getInstance().login(user, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "hx login succeed: " + user);
                }

                @Override
                public void onError(int code, String error) {
                    L.e(TAG, "hx login failed: " + user + ", code=" + code + ", " + error);
                }

                // Progress updates are ignored.
                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by the login call itself, rather than reported through onError,
            // are logged and swallowed here.
            L.e(TAG, "hx login error: " + e);
        }
    }

    /**
     * 退出聊天账号并解绑推送
     */
    public static void hxLogout() {
        try {
            int result = EMClient.getInstance().logout(true);
            L.i(TAG, "hx logout, result=" + result);
        } catch (Exception e) {
            L.e(TAG, "hx logout error: " + e);
        }
    }
}
