/*
 * Extracts every entry of a zip archive into a folder, creating folders along the way and
 * streaming each file through one shared buffer.
 */
package com.beltetec.reader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class ZIP {

    private ZIP() {
    }

    /**
     * 把 zip 文件解压到指定目录，目录不存在时创建，同名文件会被覆盖。
     * 路径跳出目标目录的条目（如 "../x"）会使解压失败。
     *
     * @param zipFileString 压缩包路径
     * @param outPathString 解压目录
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("cannot create directory " + outDir);
        }
        // The trailing separator makes the prefix test exact: with root "/data/out/", an entry
        // resolving to "/data/outx/a" fails, where a bare "/data/out" prefix would match it.
        String outRoot = outDir.getCanonicalPath() + File.separator;

        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve "..", so an entry named "../x" lands outside the root
                // and stops the extraction with an IOException; files already written stay on
                // disk.
                if (!targetPath.startsWith(outRoot)) {
                    throw new IOException("zip entry outside target directory: " + entry.getName());
                }
                // Directory entries only create folders; they carry no data to copy.
                if (entry.isDirectory()) {
                    if (!target.exists() && !target.mkdirs()) {
                        throw new IOException("cannot create directory " + target);
                    }
                    continue;
                }
                File parent = target.getParentFile();
                // Parent folders are made here too, because an archive may list a file before its
                // folder or not list the folder at all.
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create directory " + parent);
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    // zis.read returns -1 at the end of the current entry rather than the whole
                    // archive, so each file gets only its own bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    StreamUtils.closeStream(out);
                }
                zis.closeEntry();
            }
        } finally {
            // Closing zis also closes the FileInputStream it wraps, even after an exception.
            StreamUtils.closeStream(zis);
        }
    }
}
