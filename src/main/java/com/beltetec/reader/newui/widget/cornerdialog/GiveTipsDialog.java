package com.beltetec.reader.newui.widget.cornerdialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.util.SPUtils;

/**
 * Warning shown before a book is given to a friend. Its "don't remind again" box clears the
 * "is_give_tips" preference that the bookshelf reads before showing it.
 */
public class GiveTipsDialog extends BaseDialog<GiveTipsDialog> {

    public GiveTipsDialog(final Context context) {
        super(context, R.layout.dialog_give_tips);
        CheckBox cbNoTips = (CheckBox) findViewById(R.id.cb_no_tips);
        cbNoTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put(context, "is_give_tips", !isChecked);
            }
        });
    }
}
