/*
 * Static wrappers around android.util.Log that drop every message while the shared enabled flag is
 * false.
 */
package com.beltetec.framework.util;

import android.util.Log;

/**
 * Log output of the framework classes; writes nothing unless enabled.
 */
public class Logger {

    /**
     * This global switch is read on each call and starts false, so nothing is logged until some
     * code sets it to true.
     */
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
