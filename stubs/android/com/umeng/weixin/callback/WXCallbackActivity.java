// Plain stand-in for Umeng's WeChat sign-in/share callback screen (a sign-in/share service that is
// not rebuilt here): no WeChat answer ever arrives, so the screen closes as soon as it is opened.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
