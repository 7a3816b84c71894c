/*
 * A confirmation dialog that tells the user their reading-coin balance is too low and offers a
 * recharge. Its two buttons forward to the Callback's ok or cancel and then close the dialog.
 */
package com.beltetec.reader.newui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.reader.R;

public class GetMoneyDialog extends Dialog {

	 interface Callback {
		void ok();

		void cancel();
	}

	Callback call;

	public GetMoneyDialog(Context context, Callback callback) {
		super(context, R.style.my_dialog);
		// Back presses and outside touches cannot close it, so the two buttons are the only way
		// out.
		setCancelable(false);

		call = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bookract);
		((TextView) findViewById(R.id.tv_msg)).setText("阅读币余额不足，是否充值？");

		TextView tvOk=(TextView) findViewById(R.id.tv_ok);
		tvOk.setText("充值");
		TextView tvCancel=(TextView) findViewById(R.id.tv_cancel);
		tvCancel.setText("取消");
		
		
		findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// When no callback was given, a tap does nothing, not even dismiss, so the
						// dialog stays on screen.
						if (call != null) {
							call.cancel();
							dismiss();
						}
					}
				});

		findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (call != null) {
							call.ok();
							dismiss();
						}
					}
				});
	}

}
