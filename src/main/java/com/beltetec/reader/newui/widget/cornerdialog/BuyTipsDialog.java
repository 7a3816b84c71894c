/*
 * Sets up the purchase layout on the shared base dialog and keeps the picture and balance views so
 * callers can fill them in after building it.
 */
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
    private TextView tvAccountCoin;

    public BuyTipsDialog(Context context) {
        super(context, R.layout.dialog_buy_tips);
        // These lookups come after super, which was given the layout; an id missing from that
        // layout leaves the field null, and the matching setter then throws.
        imgTips = (ImageView) findViewById(R.id.img_tips);
        tvAccountCoin = (TextView) findViewById(R.id.tv_account_coin);
    }

    public void setAccountCoinText(String text) {
        tvAccountCoin.setText(text);
    }

    public void setImg(int resId) {
        imgTips.setImageResource(resId);
    }
}
