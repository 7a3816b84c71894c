/*
 * Reads a whole input stream into a byte array, and closes streams while swallowing close errors.
 * The other utilities here call closeStream from their finally blocks.
 */
package com.beltetec.reader.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取与关闭
 */
public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * 读出流中的全部字节，不关闭流。读取失败或流为 null 时返回 null。
     */
    public static byte[] getBytesFromStream(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            // Copies in chunks of up to 8192 bytes until read returns -1; an empty stream yields
            // an empty array, not null.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Bytes read before the failure are dropped, and the caller gets only null.
            return null;
        }
        return out.toByteArray();
    }

    /**
     * 安静地关闭流，null 时什么都不做
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // A failing close is only printed, so a caller in a finally block never sees it.
                e.printStackTrace();
            }
        }
    }
}
