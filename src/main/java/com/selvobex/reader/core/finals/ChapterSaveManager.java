package com.selvobex.reader.core.finals;

import com.selvobex.reader.core.ChapterCache;
import com.beltetec.reader.util.ReaderUtils;
import com.beltetec.reader.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Chapter files: ROOT/&lt;bookId&gt;/&lt;chapterId&gt;.txt, holding the text as the server sent it
 * (encrypted). A chapter given by its 1-based number is looked up through ChapterCache; a book's
 * zip unpacks into ROOT/&lt;bookId&gt; with the same file names.
 */
public class ChapterSaveManager {
    public static final String ROOT = SDCardUtils.getSDCardPath() + ".Samplereader_";

    private static String chapterId(int chapter) {
        return ChapterCache.CACHE.getChapterById(chapter).getChapterId();
    }

    private static File chapterFile(String bookId, String chapterId) {
        return new File(ROOT + File.separator + bookId, chapterId + ".txt");
    }

    public static String getChapterPath(String bookId, int chapter) {
        return chapterFile(bookId, chapterId(chapter)).getPath();
    }

    /**
     * The chapter's file, or null when it is not stored.
     */
    public static File getChapterFile(String bookId, int chapter) {
        String id = chapterId(chapter);
        if (id == null) {
            return null;
        }
        File file = chapterFile(bookId, id);
        return file.exists() ? file : null;
    }

    public static boolean hasCached(String bookId, int chapter) {
        return getChapterFile(bookId, chapter) != null;
    }

    public static boolean hasCached(String bookId, String chapterId) {
        return chapterId != null && chapterFile(bookId, chapterId).exists();
    }

    /**
     * Stores a chapter's text; returns null when stored, else the message to show.
     */
    public static String saveChapterFile(String bookId, int chapter, String content) {
        return saveChapterFile(bookId, chapterId(chapter), content);
    }

    public static String saveChapterFile(String bookId, String chapterId, String content) {
        if (chapterId == null || content == null) {
            return "章节内容为空";
        }
        File file = chapterFile(bookId, chapterId);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return "章节保存失败";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteAll() {
        ReaderUtils.deleteFile(new File(ROOT));
    }

    /**
     * Bytes taken by all stored chapters and zips.
     */
    public static long getCacheSize() {
        return size(new File(ROOT));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
