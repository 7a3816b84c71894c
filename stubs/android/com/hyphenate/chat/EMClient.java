// Plain stand-in for Hyphenate's chat client (a chat sign-in service that is not rebuilt here):
// nobody is ever signed in; login answers onError with "not available", logout does nothing.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final int ERROR_NOT_AVAILABLE = 1;

    private static final EMClient INSTANCE = new EMClient();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, "not available");
        }
    }

    public int logout(boolean unbindToken) {
        return 0;
    }
}
