/*
 * Shows and hides one modal spinner dialog over the activity that ReaderEngine reports as current.
 * Both public calls hand their work to runOnMain. It runs the work at once on the main thread, or
 * posts it to a main-looper Handler from any other thread, so the dialog field is only read and
 * written on the main thread. showDialog builds a new dialog when there is none or its owner is no
 * longer the current activity, then shows it if it is hidden. cancelDialog dismisses it if it is
 * showing.
 */
package com.selvobex.reader.core.client;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.daltavio.cn.reader.R;

/**
 * The reader's loading spinner over its current activity. Both calls may come from any thread;
 * the work is done on the main thread.
 */
public class ProgressDialog {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads calling
     * it together still get one object.
     */
    private static ProgressDialog instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only touched inside runnables that run on the main thread.
     */
    private Dialog dialog;

    public static synchronized ProgressDialog getInstance() {
        if (instance == null) {
            instance = new ProgressDialog();
        }
        return instance;
    }

    private ProgressDialog() {
    }

    public void showDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = ReaderEngine.getInstance().getActivity();
                // With no usable activity nothing is shown and the old dialog, if any, is left as
                // it is.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // A Dialog belongs to the window of the activity it was built with, so a change of
                // activity needs a new one.
                if (dialog == null || dialog.getOwnerActivity() != activity) {
                    dialog = new Dialog(activity, R.style.my_dialog);
                    dialog.setOwnerActivity(activity);
                    dialog.setContentView(new ProgressBar(activity));
                    dialog.setCanceledOnTouchOutside(false);
                }
                // Repeated showDialog calls leave a single visible dialog.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void cancelDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted runnables run in the order they were posted, so a show followed by a cancel
            // from a worker thread ends with the dialog hidden.
            handler.post(runnable);
        }
    }
}
