// Plain stand-in for Hyphenate (a chat service that is not rebuilt here): the callbacks of a chat
// client call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
