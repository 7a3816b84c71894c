/*
 * A broadcast receiver that, for each broadcast it receives, creates an IWXAPI instance and
 * registers the app id with it.
 */
package com.daltavio.cn.reader.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);


		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		
	}
}
