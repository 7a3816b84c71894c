package com.beltetec.reader.newui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.daltavio.cn.reader.R;

/**
 * Asked when leaving a book that is not on the shelf: add it to the shelf or not. Only the two
 * buttons close it; each runs its callback and then dismisses.
 */
public class BookRackDialog extends Dialog {

    interface Callback {
        void ok();

        void cancel();
    }

    private Callback call;

    public BookRackDialog(Context context, Callback callback) {
        super(context, R.style.my_dialog);
        setCancelable(false);
        call = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bookract);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call.cancel();
                dismiss();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call.ok();
                dismiss();
            }
        });
    }
}
