/*
 * Lets a logged-in user redeem a 16-character exchange code, list what it granted, and refresh the
 * locally stored user. When the launching intent carries a data URI, its excode fills the input
 * and the screen counts as opened from outside, so back navigation goes through doBack. A
 * redemption runs btnClicked, then exchange, then requestUserInfo, then updateUserinfo. fl_loading
 * is shown before each request and hidden in every callback.
 */
package com.beltetec.reader.newui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.selvobex.reader.core.utils.Tip;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.UpdateUser;
import com.beltetec.reader.newui.bean.ExchangeResult;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.widget.NoScrollListView;
import com.beltetec.reader.util.CommonUtil;
import com.beltetec.reader.util.FontUtil;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

public class RechargeActivity extends BaseActivity {
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.et_recharge)
	EditText et_recharge;
	@InjectView(R.id.ll_success)
	LinearLayout ll_success;
	@InjectView(R.id.iv_back)
	ImageView ivBack;
	@InjectView(R.id.b_charge)
	Button b_charge;
	@InjectView(R.id.fl_loading)
	FrameLayout fl_loading;
	@InjectView(R.id.lv)
	NoScrollListView lv;

	private QuickAdapter<ExchangeResult.Exchange> adapter;
	/**
	 * Set true only in initView when the intent has a data URI; backClicked and onKeyDown both
	 * branch on it.
	 */
	private boolean isOutOpen=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_recharge);
		ButterKnife.inject(this);
		tvTitle.setText("兑换");
		FontUtil.setTypeface(1,tvTitle);
		initView();
		initListView();
	}

	private void initView() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			// The screen is flagged as opened from outside even when the URI has no excode
			// parameter.
			String excode = uri.getQueryParameter("excode");
			et_recharge.setText(excode);
			isOutOpen=true;
		}
	}

	private void initListView() {
		// convert picks the texts and the rl_bg background by the item's type string. vip and coin
		// rows show getValue as a month count or a coin amount, read rows use a fixed name, and
		// book rows show getValue as the title.
		adapter = new QuickAdapter<ExchangeResult.Exchange>(mContext, R.layout.item_exchange_lv) {
			@Override
			protected void convert(BaseAdapterHelper helper, ExchangeResult.Exchange item) {
				TextView tv_use_day = helper.getView(R.id.tv_use_day);
				TextView tv_endtime = helper.getView(R.id.tv_endtime);
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_name = helper.getView(R.id.tv_name);
				FontUtil.setTypeface(1, tv_title,
						tv_name);
				FontUtil.setTypeface(2, tv_use_day,
						tv_endtime);
				if (item.getType().equals("vip")) {//vip
					tv_name.setText(item.getValue() + "个月VIP");
					tv_title.setText("奇智会员");
					tv_endtime.setText("有效期至：" + item.getExpiration());
					helper.setBackgroundRes(R.id.rl_bg, R.drawable.bg_book_vip);

					tv_use_day.setText("享有" + item.getValue() + "个月会员看书特权");

				} else if (item.getType().equals("coin")) {//币
					tv_title.setText("阅读币可购买付费章节");
					tv_endtime.setText("有效期至：" + "永久有效");
					tv_name.setText(item.getValue() + "阅读币");
					tv_use_day.setText("这在奇智阅读可以读很久很久~");
					helper.setBackgroundRes(R.id.rl_bg, R.drawable.bg_read_coin);
				} else if (item.getType().equals("read")) {//畅读券
					tv_title.setText("畅读随意书籍");
					tv_endtime.setText("有效期至：" + item.getExpiration());
					tv_name.setText("畅读券");
					tv_use_day.setText("使用后七天有效");
					helper.setBackgroundRes(R.id.rl_bg, R.drawable.bg_through_normal);
				} else if (item.getType().equals("book")) {//书籍
					tv_title.setText("奇智好书");
					tv_endtime.setText("兑换成功后在书架查看");
					tv_name.setText(item.getValue());
					tv_use_day.setText("不可送出");
					helper.setBackgroundRes(R.id.rl_bg, R.drawable.bg_book_exchannge);
				}
			}
		};
		lv.setAdapter(adapter);
	}

	/**
	 * The back icon follows the same rule as the hardware back key: if opened from a URI, go
	 * through doBack, otherwise just finish.
	 */
	@OnClick(R.id.iv_back)
	void backClicked() {
		if(isOutOpen){
			doBack();
		}else {
			finish();
		}

	}

	@OnClick(R.id.b_charge)
	void btnClicked(View view) {
		if (CommonUtil.isLogin(mContext, true)) {
			String excode = et_recharge.getText().toString();
			// Only the length is checked: a 15-character entry shows a toast and sends nothing,
			// while any 16 characters are sent as typed.
			if (excode.length() == 16) {
				exchange(excode);
			} else {
				T.showShort(mContext, "请输入正确的16位兑换码！");
			}
		}
	}

	private void exchange(String excode) {
		// The session id defaults to an empty string, so a missing value and an empty one both
		// stop here with a toast and no request.
		String session_id = (String) SPUtils.get(mContext, "session_id", "");
		if (StringUtils.isNullOrEmpty(session_id)) {
			T.showShort(mContext, "请先登录！");
		} else {
			showLoding();
			UserRequestHelper.rechargeCodeUsed(new IResponseCallBack<ExchangeResult>() {
												   @Override
												   public void onResponse(ExchangeResult response) {
													   hideLoding();
													   if (response != null) {
														   // Status 0 is success: the success panel is shown,
														   // the list is replaced only when items is non-empty,
														   // and the user refresh starts. Any other status
														   // shows the response's own message.
														   if (response.getStatus() == 0) {
															   Tip.show("兑换成功");
															   ll_success.setVisibility(View.VISIBLE);
															   if (response.getItems() != null && response.getItems().size() > 0) {
																   //显示list
																   adapter.replaceAll(response.getItems());
															   }
															   //请求用户信息
															   requestUserInfo();
														   } else {
															   Tip.show(response.getMsg());
														   }
													   } else {
														   Tip.show("兑换失败!");
													   }
												   }

												   @Override
												   public void onErrorResponse(DataError error) {
													   Tip.show("兑换失败" + error.getErrorMsg());
													   hideLoding();
												   }
											   }

					, mContext, excode);
		}
	}

	private void requestUserInfo() {
		// The overlay is shown again because onResponse hid it before calling here.
		showLoding();
		Tip.show("正在刷新用户数据，请稍后。。。");
		UserRequestHelper.upDateUser(new UpdateUser.Callback() {
			@Override
			public void onUpdateUserSucceed(User user) {
				if (user != null) {
					updateUserinfo(user);
				}
				hideLoding();
			}

			@Override
			public void onConnectionError(VolleyError e) {
				hideLoding();
			}
		}, mContext);
	}

	private void updateUserinfo(User user) {
		// Only when UserDao.select finds a stored user does this copy coupon_read, coin and
		// duedate from the fetched user, set vip to 1, save, and broadcast so listeners can
		// reload. With no stored user, nothing is saved or sent.
		UserDao userDao = new UserDao(mContext);
		User user1 = userDao.select();
		if (user1 != null) {
			user1.setVip(1);
			user1.setCoupon_read(user.getCoupon_read());
			user1.setCoin(user.getCoin());
			user1.setDuedate(user.getDuedate());
			userDao.update(user1);
			Intent mIntent = new Intent("用户修改");
			// 发送广播
			sendBroadcast(mIntent);
		}
	}

	private void showLoding() {
		fl_loading.setVisibility(View.VISIBLE);
	}

	private void hideLoding() {
		fl_loading.setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened from a URI, doBack handles the back key and false is returned without
		// calling super. Otherwise finish runs and the key still reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isOutOpen){
				doBack();
				return false;
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void doBack(){
		// The main activity starts only if the login check passes, in a new task; finish runs
		// either way.
		if (CommonUtil.isLogin(mContext, true)) {
			Intent intent = new Intent(mContext, MainNewUIActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}
}
