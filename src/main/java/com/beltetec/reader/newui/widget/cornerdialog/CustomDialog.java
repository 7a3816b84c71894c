/*
 * Builder holds the texts and listeners, then create() inflates the layout, wires each button to
 * its listener and returns a dialog that the caller shows. A button click only calls its listener;
 * nothing here dismisses the dialog, so a listener that wants it closed must call dismiss itself.
 */
package com.beltetec.reader.newui.widget.cornerdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltavio.cn.reader.R;

/**
 * A rounded alert dialog with a title, a message and two buttons, made through its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * One Builder may call create() more than once; each call makes a new dialog from the values
     * set so far.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * A button is shown only when its text was set; its listener gets the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // This must come before setContentView, because Android throws when a window feature
            // is requested after content is added; the platform title bar is dropped and the
            // layout's own title takes its place.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout is inflated with no parent, so the root's own layout width and height are
            // not applied, and setContentView later gives it the window's full size.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);

            TextView positive = (TextView) layout.findViewById(R.id.tv_dialog_positive);
            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read on click, not copied at create time, so a
                        // later setPositiveButton on the same Builder changes what this dialog's
                        // button calls, though not its text.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                // GONE rather than INVISIBLE, so the missing button takes no room in the layout.
                positive.setVisibility(View.GONE);
            }

            TextView negative = (TextView) layout.findViewById(R.id.tv_dialog_negative);
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Clears the window's default background so that only the layout's own rounded
            // background is drawn, without a frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }
    }
}
