/*
 * A transient activity that receives payment results through IWXAPI. handleIntent in onCreate or
 * onNewIntent dispatches to onResp. onResp shows the code, maps it to a success flag and message,
 * broadcasts them to the app, and then asks WXPay to refresh the order state. onResume finishes
 * the activity at once, so it never stays on screen.
 */
package com.daltavio.cn.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.beltetec.reader.app.ReaderApplication;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	private TextView resultTV;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built before handleIntent, because onResp writes into resultTV.
        setContentView(generateView());
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The api must be created here before onNewIntent can use it for later intents.
        api.handleIntent(getIntent(), this);
    }

	private View generateView(){
		LinearLayout payResult = new LinearLayout(this);
		payResult.setOrientation(LinearLayout.VERTICAL);
		LayoutParams llLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		resultTV = new TextView(this);
		resultTV.setGravity(Gravity.CENTER);
		payResult.addView(resultTV, llLayoutParams);
		return payResult;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Finishing in onResume means the result text is seldom visible; the broadcast is what
		// carries the outcome.
		this.finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the latest delivery rather than the
		// launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		resultTV.setText("errCode:"+resp.errCode+" errString:"+resp.errStr);
		handlePayResult(resp);
		// The order state is queried for every response, whether or not the payment succeeded.
		WXPay.getInstance(WXPayEntryActivity.this).getOrderState();
	}

	private void handlePayResult(BaseResp resp){
		String msg = "";
		Boolean isSuccess = false;
		if (resp != null) {
			// resp.errCode == 0 : 成功
			switch (resp.errCode) {
			case 0:
				msg = "支付成功";
				isSuccess = true;
				break;

			default:
				msg = "支付失败";
				isSuccess = false;
				break;
			}
		}
		handlePayResult(isSuccess, msg, resp.errCode);
	}

	private void handlePayResult(boolean isSuccess, String msg, int code) {
		Intent intent = new Intent();
		// Receivers listen for this action and read the isSuccess, code and msg extras.
		intent.setAction("com.beltetec.reader.ui.activity.WXPayBroadCast");
		intent.putExtra("isSuccess", isSuccess);
		intent.putExtra("code", code);
		intent.putExtra("msg", msg);
		ReaderApplication.getInstance().sendBroadcast(intent);
	}
}
