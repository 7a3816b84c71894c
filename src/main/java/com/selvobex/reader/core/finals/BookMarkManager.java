/*
 * Reads and writes per-book reading positions and bookmarks through DBEngine.DAO, always filtering
 * on bookId. saveRecord deletes the book's old record before saving the new one, so queryRecord
 * normally finds at most one row. A book that was never read gets chapter 1, page 0, and that
 * default is not stored. Bookmarks are only appended, so saving the same position twice gives two
 * rows.
 */
package com.selvobex.reader.core.finals;

import com.selvobex.reader.core.DBEngine;
import com.selvobex.reader.core.pojo.BookLastRecord;
import com.selvobex.reader.core.pojo.BookMark;

import java.util.List;

/**
 * Last-read records and bookmarks, stored through DBEngine.
 */
public class BookMarkManager {
    private static BookMarkManager instance;

    public static synchronized BookMarkManager getInstance() {
        if (instance == null) {
            instance = new BookMarkManager();
        }
        return instance;
    }

    private BookMarkManager() {
    }

    /**
     * The book's record, or chapter 1 page 0 when it was never read.
     */
    public BookLastRecord queryRecord(String bookId) {
        List<BookLastRecord> records = DBEngine.DAO.query(BookLastRecord.class, "bookId=?", bookId);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return new BookLastRecord(bookId, 1, 0);
    }

    public void saveRecord(String bookId, int chapter, int page) {
        // Without this delete, rows would pile up and queryRecord would return whichever row the
        // query lists first.
        DBEngine.DAO.delete(BookLastRecord.class, "bookId=?", bookId);
        DBEngine.DAO.save(new BookLastRecord(bookId, chapter, page));
    }

    public List<BookMark> queryBookMarks(String bookId) {
        return DBEngine.DAO.query(BookMark.class, "bookId=?", bookId);
    }

    public void addBookMark(String bookId, int chapter, int page) {
        DBEngine.DAO.save(new BookMark(bookId, chapter, page));
    }
}
