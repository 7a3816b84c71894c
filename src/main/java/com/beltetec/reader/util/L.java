/*
 * Thin wrappers over android.util.Log for the info and error levels.
 */
package com.beltetec.reader.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {

    private L() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
