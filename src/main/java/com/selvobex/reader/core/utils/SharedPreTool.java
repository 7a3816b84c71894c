/*
 * Wraps the private SharedPreferences file reader_engine, looked up from the application on every
 * call. Getters take a default for missing keys, and the put overloads are chosen by value type.
 * Writes use apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a put already sees the new value.
 */
package com.selvobex.reader.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltetec.reader.app.ReaderApplication;

/**
 * The reading engine's own preferences (file "reader_engine"), separate from the app's SPUtils.
 */
public enum SharedPreTool {
    P;

    private SharedPreferences sp() {
        return ReaderApplication.getInstance().getSharedPreferences("reader_engine", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }
}
