/*
 * Gives the external storage root as an absolute path ending in a separator, so callers can append
 * file or folder names directly.
 */
package com.beltetec.reader.util;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡相关工具类
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * 获取外部存储根目录，以分隔符结尾，例如 "/storage/emulated/0/"
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
