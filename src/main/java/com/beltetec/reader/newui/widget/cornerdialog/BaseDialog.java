package com.beltetec.reader.newui.widget.cornerdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.reader.R;

/**
 * Rounded prompt with a message and an ok and a cancel button (the layout's tv_msg, tv_ok and
 * tv_cancel). The ok button calls the listener's ok and then closes the dialog; the cancel button
 * calls the listener's dismiss, which closes the dialog unless the caller overrides it without
 * calling super. The content view is set in the constructor, so the setters work right after
 * show().
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected BaseDialogListener<T> listener;
    protected final TextView tvMsg;
    private final TextView tvOk;
    private final TextView tvCancel;

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.my_dialog);
        setContentView(layoutId);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        initButtons();
    }

    public void setBaseDialogListener(BaseDialogListener<T> listener) {
        this.listener = listener;
        if (listener != null) {
            listener.dialog = this;
        }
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

    @SuppressWarnings("unchecked")
    private void initButtons() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ok((T) BaseDialog.this);
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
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
