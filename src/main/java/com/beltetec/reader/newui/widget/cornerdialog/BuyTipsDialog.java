package com.beltetec.reader.newui.widget.cornerdialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.reader.R;

/**
 * Chapter purchase prompt: a picture, the cost, the account balance and two buttons.
 */
public class BuyTipsDialog extends BaseDialog<BuyTipsDialog> {
    private ImageView imgTips;
    private TextView tvMsg;
    private TextView tvAccountCoin;
    private TextView tvOk;
    private TextView tvCancel;

    public BuyTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_buy_tips);
        imgTips = (ImageView) findViewById(R.id.img_tips);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvAccountCoin = (TextView) findViewById(R.id.tv_account_coin);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        initButtons(tvOk, tvCancel);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setAccountCoinText(String text) {
        tvAccountCoin.setText(text);
    }

    public void setOkMsg(String msg) {
        tvOk.setText(msg);
    }

    public void setCancalMsg(String msg) {
        tvCancel.setText(msg);
    }

    public void setImg(int resId) {
        imgTips.setImageResource(resId);
    }
}
