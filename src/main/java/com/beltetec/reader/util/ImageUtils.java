/*
 * Downloads an image over HTTP into a Bitmap, and writes a Bitmap as a PNG file under the external
 * storage root. Both methods report failure with null or false instead of throwing. saveBitmap
 * builds its folder from SDCardUtils.getSDCardPath, which ends with a separator, so the folder
 * name is appended directly.
 */
package com.beltetec.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与保存，均为阻塞操作，须在子线程调用
 */
public class ImageUtils {

    /** 图片保存目录 */
    private static final String IMAGE_DIR = ".Bookreader_";

    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    private ImageUtils() {
    }

    /**
     * 从网络地址下载图片，失败时返回 null
     */
    public static Bitmap getHttpBitmap(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            // Any status other than 200, such as 404 or 304, yields null without the body being
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // decodeStream also returns null when the bytes are not an image, so null covers both
            // network and decoding failures.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early non-200 return where in is still null;
            // closeStream ignores null.
            StreamUtils.closeStream(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 以 PNG 格式保存到 SD 卡的 .Bookreader_ 目录下，已有同名文件会被覆盖
     *
     * @return 保存成功返回 true；bitmap 为 null 或写入失败返回 false
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || StringUtils.isNullOrEmpty(fileName)) {
            return false;
        }
        File dir = new File(SDCardUtils.getSDCardPath() + IMAGE_DIR);
        // If the folder is missing and mkdirs fails, the save ends before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is passed, but PNG is lossless, so the value does not change the output.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The result of compress is kept, so a false from it still reaches the caller after
            // the flush.
            out.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeStream(out);
        }
    }
}
