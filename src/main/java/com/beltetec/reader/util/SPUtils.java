/*
 * Reads and writes single values in one private preferences file. The typed SharedPreferences
 * method is chosen from the runtime class of the value or of the default. put with a null value
 * removes the key, so a later get returns the caller's default. Writes use apply, so they show in
 * memory at once and reach disk later.
 */
package com.beltetec.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltetec.reader.config.Constants;

/**
 * 全局 SharedPreferences 读写，所有值都存放在 Constants.SHARE_PREF 这一个文件里。
 */
public class SPUtils {

    private SPUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 value 的类型选择写入方式；其它类型按 toString() 保存为字符串。
     */
    public static void put(Context context, String key, Object value) {
        // A null context or key makes the call do nothing.
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // For example, a Double 1.5 is stored as the string "1.5", and reading it back needs a
            // String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与 defaultObject 相同。
     * 没有保存过、或保存的类型不同，返回 defaultObject。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        if (context == null || key == null) {
            return defaultObject;
        }
        SharedPreferences sp = getSp(context);
        // Checked first, so a missing key returns the given default object itself in every branch,
        // including a null default.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject == null) {
                // 没有默认值时原样返回保存的值
                return sp.getAll().get(key);
            }
            // For any other default class, the value is read as a string, matching how put stored
            // it through toString; the default's toString is the fallback.
            return sp.getString(key, defaultObject.toString());
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    /**
     * 移除某个 key 对应的值
     */
    public static void remove(Context context, String key) {
        if (context == null || key == null) {
            return;
        }
        // Removes the key through apply, like put.
        getSp(context).edit().remove(key).apply();
    }
}
