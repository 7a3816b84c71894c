/*
 * Shows toasts from any thread: directly on the main thread, or otherwise by posting to a Handler
 * bound to the main looper. A null context or message shows nothing.
 */
package com.beltetec.reader.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类。不在主线程调用时，Toast 会被投递到主线程显示。
 */
public class T {

    /**
     * Bound to the main looper explicitly, so it works even when the class is first loaded on a
     * background thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private T() {
    }

    /**
     * 短时间显示 Toast
     */
    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 自定义显示时长：Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void show(Context context, final String message, final int duration) {
        if (context == null || message == null) {
            return;
        }
        // The application context is used when available, so a posted Runnable holds it instead of
        // the caller's context.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // A worker thread without a looper has a null myLooper, so it also takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, duration).show();
                }
            });
        }
    }
}
