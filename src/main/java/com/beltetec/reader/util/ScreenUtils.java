/*
 * Returns the display size in pixels from the context's resource display metrics.
 */
package com.beltetec.reader.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 屏幕宽度，单位 px
     */
    public static int getScreenWidth(Context context) {
        // A null context throws NullPointerException here.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度，单位 px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
