/*
 * Sets up the picture prompt on the shared base dialog and keeps the picture view for setImg.
 */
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

    public TipsDialog(Context context) {
        super(context, R.layout.dialog_tips);
        imgTips = (ImageView) findViewById(R.id.img_tips);
    }

    public void setImg(int resId) {
        imgTips.setImageResource(resId);
    }

    /**
     * Exposes the inherited message view so callers can change more about it than its text.
     */
    public TextView getMsgView() {
        return tvMsg;
    }
}
