/*
 * Reads the pixel width of the display that holds an activity's window.
 */
package com.beltetec.reader.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 系统信息
 */
public class SystemHelper {

    private SystemHelper() {
    }

    /**
     * 当前窗口所在屏幕的宽度，单位 px
     */
    @SuppressWarnings("deprecation")
    public static int getWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the new DisplayMetrics in place before its width is read.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
