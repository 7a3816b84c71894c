/*
 * Recursive file helpers. delete removes the children depth-first before the directory itself.
 * getFilesSize adds up file lengths through a directory tree. formatFileSize turns a byte count
 * into 1024-based units with two decimals.
 */
package com.beltetec.reader.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件或目录（递归删除目录下的全部内容，目录本身也删除）
     *
     * @return 删除后文件不存在时返回 true
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles returns null for an I/O error or a non-directory. The children's results
            // are ignored, because the final check on the directory itself shows whether
            // everything went.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // This also returns true when delete fails but the file no longer exists.
        return file.delete() || !file.exists();
    }

    /**
     * 获取文件或目录（递归）的大小，单位字节
     */
    public static long getFilesSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // Only files add bytes; a directory counts only through its children.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFilesSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化文件大小，例如 512B、12.50KB、1.23MB、2.00GB
     */
    public static String formatFileSize(long size) {
        // Zero and negative sizes both show as "0B".
        if (size <= 0) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            // Under 1024 bytes no decimals are shown (512 gives 512B); otherwise two decimals, so
            // 12800 gives 12.50KB and 1536 gives 1.50KB.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}
