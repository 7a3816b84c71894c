// Working replacement of dialogplus's DialogPlus for this app: only the members the app calls.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A dialog window at the bottom of the screen (full width) or in its centre, showing an optional
 * header above the holder's content. Clicks on any view with an id inside them go to the
 * OnClickListener; the back key goes to the OnBackPressListener when one is set.
 */
public class DialogPlus {

    public enum Gravity {
        BOTTOM,
        CENTER
    }

    private static final int CENTER_SIDE_MARGIN_DP = 24;

    private final Dialog dialog;
    private final OnClickListener onClickListener;
    private final OnBackPressListener onBackPressListener;

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(DialogPlusBuilder builder) {
        Context context = builder.context;
        this.onClickListener = builder.onClickListener;
        this.onBackPressListener = builder.onBackPressListener;

        // Each dialog is its own window here, whereas the real library adds its views to the
        // activity's content view.
        dialog = new Dialog(context) {
            @Override
            public void onBackPressed() {
                if (onBackPressListener != null) {
                    onBackPressListener.onBackPressed(DialogPlus.this);
                } else {
                    super.onBackPressed();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        if (builder.headerView != null) {
            addChild(panel, builder.headerView);
            listenForClicks(builder.headerView);
        }
        View content = builder.holder == null ? null : builder.holder.getView();
        if (content != null) {
            addChild(panel, content);
            listenForClicks(content);
        }

        FrameLayout root = new FrameLayout(context);
        boolean center = builder.gravity == Gravity.CENTER;
        if (center) {
            int side = Math.round(CENTER_SIDE_MARGIN_DP
                    * context.getResources().getDisplayMetrics().density);
            root.setPadding(side, 0, side, 0);
        }
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(center ? android.view.Gravity.CENTER : android.view.Gravity.BOTTOM);
        }
    }

    /**
     * Shows and dismisses at once; the real library plays an in animation on show and an out
     * animation before removing its views on dismiss, and this stub plays neither.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private static void addChild(LinearLayout panel, View child) {
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
        panel.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sends clicks on the view and every descendant that has an id to the OnClickListener. */
    private void listenForClicks(View view) {
        if (onClickListener == null) {
            return;
        }
        if (view.getId() != View.NO_ID && !(view instanceof AdapterView)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(DialogPlus.this, v);
                }
            });
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenForClicks(group.getChildAt(i));
            }
        }
    }
}
