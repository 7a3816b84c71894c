package com.beltetec.reader.newui.widget.cornerdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltavio.cn.reader.R;

/**
 * Rounded prompt with an ok and a cancel button. The ok button calls the listener's ok and then
 * closes the dialog; the cancel button calls the listener's dismiss, which closes the dialog unless
 * the caller overrides it without calling super. Subclasses set their content view in the
 * constructor, so the setters work right after show().
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected BaseDialogListener<T> listener;

    public BaseDialog(Context context) {
        super(context, R.style.my_dialog);
    }

    public void setBaseDialogListener(BaseDialogListener<T> listener) {
        this.listener = listener;
        if (listener != null) {
            listener.dialog = this;
        }
    }

    /**
     * Wires the two buttons of the subclass's layout.
     */
    @SuppressWarnings("unchecked")
    protected void initButtons(View okView, View cancelView) {
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok((T) BaseDialog.this);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Callbacks of the two buttons. ok gets the dialog; dismiss is the cancel button and closes the
     * dialog by default.
     */
    public static abstract class BaseDialogListener<T> {
        private Dialog dialog;

        public abstract void ok(T dialog);

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
