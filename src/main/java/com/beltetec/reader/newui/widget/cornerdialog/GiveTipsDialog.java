package com.beltetec.reader.newui.widget.cornerdialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.util.SPUtils;

/**
 * Warning shown before a book is given to a friend. Its "don't remind again" box clears the
 * "is_give_tips" preference that the bookshelf reads before showing it.
 */
public class GiveTipsDialog extends BaseDialog<GiveTipsDialog> {
    private TextView tvMsg;
    private TextView tvOk;
    private TextView tvCancel;

    public GiveTipsDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_give_tips);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        CheckBox cbNoTips = (CheckBox) findViewById(R.id.cb_no_tips);
        cbNoTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(context, "is_give_tips", !isChecked);
            }
        });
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
}
