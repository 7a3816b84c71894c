/*
 * Static chapter helpers over DBEngine.DAO that look chapters up by book or chapter id and mark
 * chapters as purchased.
 */
package com.selvobex.reader.core.utils;

import com.selvobex.reader.core.Chapter;
import com.selvobex.reader.core.DBEngine;

import java.util.List;

public class BookUtils {

    public static List<Chapter> getChapters(String bookId) {
        return DBEngine.DAO.query(Chapter.class, "bookId=?", bookId);
    }

    public static Chapter getChapter(String chapterId) {
        List<Chapter> chapters = DBEngine.DAO.query(Chapter.class, "chapterId=?", chapterId);
        // A miss returns a fresh empty Chapter instead of null, so callers must check its fields
        // rather than test for null.
        if (chapters != null && chapters.size() > 0) {
            return chapters.get(0);
        }
        return new Chapter();
    }

    /**
     * 更新数据库中章节购买属性
     */
    public static int updatePurchase(String chapter_ids) {
        int rv = 0;
        // The whole chapter_ids string is bound as the single placeholder value.
        List<Chapter> chapters = DBEngine.DAO.query(Chapter.class, "chapterId IN (?)", chapter_ids);
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                // Purchase is stored as the string "1", not a boolean.
                chapters.get(i).setPurchase("1");
            }
            rv = DBEngine.DAO.updateAll(chapters);
        }
        // The result is 0 when the query returns null; otherwise it is whatever updateAll returns.
        return rv;
    }
}
