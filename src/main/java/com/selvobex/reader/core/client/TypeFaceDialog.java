/*
 * Shows a three-option font picker for a Panel. Tapping an option passes its number (1, 2 or 3) to
 * the panel's setTypeface and closes the dialog. The option matching TypefaceDefine's current
 * value is colored txt_blue and the others txt_black, so the dialog opens with the active choice
 * marked.
 */
package com.selvobex.reader.core.client;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvobex.reader.core.finals.TypefaceDefine;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.util.FontUtil;

public class TypeFaceDialog extends Dialog {

    /**
     * Receives the chosen typeface number, so it must be non-null before any option is tapped.
     */
    private Panel panel;

    public TypeFaceDialog(Context context, Panel panel) {
        super(context, R.style.my_dialog);
        this.panel = panel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_typeface);
        TextView tv_sys_default = (TextView) findViewById(R.id.tv_sys_default);
        TextView tv_fzzyj = (TextView) findViewById(R.id.tv_fzzyj);
        TextView tv_jdytj = (TextView) findViewById(R.id.tv_jdytj);
        FontUtil.setTypeface(1, tv_sys_default, tv_fzzyj, tv_jdytj); //始终设置为系统字体
        tv_sys_default.setOnClickListener(new android.view.View.OnClickListener() {

            // The numbers 1 to 3 passed to setTypeface use the same numbering the switch below
            // compares with TypefaceDefine's current value.
            public void onClick(View v) {
                panel.setTypeface(1);
                dismiss();
            }
        });
        tv_fzzyj.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                panel.setTypeface(2);
                dismiss();
            }
        });
        tv_jdytj.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                panel.setTypeface(3);
                dismiss();
            }
        });
        // A value other than 1, 2 or 3 matches no case and leaves all three labels in their layout
        // colors.
        switch (TypefaceDefine.INSTANCE.getCurrent()) {
        case 1:
            ((TextView) findViewById(R.id.tv_sys_default)).setTextColor(getContext().getResources().getColor(R.color.txt_blue));
            ((TextView) findViewById(R.id.tv_fzzyj)).setTextColor(getContext().getResources().getColor(R.color.txt_black));
            ((TextView) findViewById(R.id.tv_jdytj)).setTextColor(getContext().getResources().getColor(R.color.txt_black));
            break;

        case 2:
            ((TextView) findViewById(R.id.tv_sys_default)).setTextColor(getContext().getResources().getColor(R.color.txt_black));
            ((TextView) findViewById(R.id.tv_fzzyj)).setTextColor(getContext().getResources().getColor(R.color.txt_blue));
            ((TextView) findViewById(R.id.tv_jdytj)).setTextColor(getContext().getResources().getColor(R.color.txt_black));
            break;

        case 3:
            ((TextView) findViewById(R.id.tv_sys_default)).setTextColor(getContext().getResources().getColor(R.color.txt_black));
            ((TextView) findViewById(R.id.tv_fzzyj)).setTextColor(getContext().getResources().getColor(R.color.txt_black));
            ((TextView) findViewById(R.id.tv_jdytj)).setTextColor(getContext().getResources().getColor(R.color.txt_blue));
            break;
        }
    }
}
