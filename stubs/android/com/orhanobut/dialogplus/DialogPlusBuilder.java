// Working replacement of dialogplus's DialogPlusBuilder for this app: only the members the app
// calls.
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.View;

/** Collects the settings of a DialogPlus; create() builds it. */
public class DialogPlusBuilder {

    final Context context;
    Holder holder;
    View headerView;
    DialogPlus.Gravity gravity = DialogPlus.Gravity.BOTTOM;
    OnClickListener onClickListener;
    OnBackPressListener onBackPressListener;
    boolean cancelable = true;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setHeader(View view) {
        this.headerView = view;
        return this;
    }

    public DialogPlusBuilder setGravity(DialogPlus.Gravity gravity) {
        this.gravity = gravity == null ? DialogPlus.Gravity.BOTTOM : gravity;
        return this;
    }

    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Builds from any Context; the real DialogPlus casts the builder's context to an Activity, so
     * there a non-Activity context fails.
     */
    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
