package com.beltetec.reader.newui.widget.cornerdialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.reader.R;

/**
 * Prompt with a picture, a message and two buttons.
 */
public class TipsDialog extends BaseDialog<TipsDialog> {
    private ImageView imgTips;
    private TextView tvMsg;
    private TextView tvOk;
    private TextView tvCancel;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        imgTips = (ImageView) findViewById(R.id.img_tips);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        initButtons(tvOk, tvCancel);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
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

    public TextView getMsgView() {
        return tvMsg;
    }
}
