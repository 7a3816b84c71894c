/*
 * Builds and shows a DialogPlus in one call, and returns it so the caller can dismiss it later.
 * The three methods differ only in whether a header view is set, and in whether the dialog is
 * cancelable or has a back-press listener instead.
 */
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.View;

/**
 * The app's shortcuts for showing a DialogPlus.
 */
public class DialogUtils {

    /**
     * Cancelable, with the header view shown above the holder's content.
     */
    public static DialogPlus showDelDialog(Context context, Holder holder, OnClickListener clickListener,
            DialogPlus.Gravity gravity, View header) {
        DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(holder).setHeader(header)
                .setGravity(gravity).setOnClickListener(clickListener).setCancelable(true).create();
        dialog.show();
        return dialog;
    }

    /**
     * Same as showDelDialog, but without a header.
     */
    public static DialogPlus showNoHeaderDialog(Context context, Holder holder, OnClickListener clickListener,
            DialogPlus.Gravity gravity) {
        DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(holder).setGravity(gravity)
                .setOnClickListener(clickListener).setCancelable(true).create();
        dialog.show();
        return dialog;
    }

    /**
     * Built not cancelable, with backPressListener registered for the back key.
     */
    public static DialogPlus showDelBackDialog(Context context, Holder holder, OnClickListener clickListener,
            DialogPlus.Gravity gravity, OnBackPressListener backPressListener) {
        DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(holder).setGravity(gravity)
                .setOnClickListener(clickListener).setOnBackPressListener(backPressListener)
                .setCancelable(false).create();
        dialog.show();
        return dialog;
    }
}
