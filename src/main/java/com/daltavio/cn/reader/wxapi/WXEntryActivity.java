/*
 * A callback activity that inherits all its handling from WXCallbackActivity and adds nothing.
 */
package com.daltavio.cn.reader.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
