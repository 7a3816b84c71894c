package com.selvobex.reader.core;

import android.content.Context;

/**
 * The engine's context: the activity that hosts the reader (set by ReaderEngine.onCreate).
 */
public class BootStrap {
    public static Context context;
}
