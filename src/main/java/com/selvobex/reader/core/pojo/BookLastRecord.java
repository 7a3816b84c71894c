package com.selvobex.reader.core.pojo;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Reading position of a book: chapter (1-based) and page within it (0-based). Stored with LiteOrm,
 * one row per book.
 */
@Table("book_last_record")
public class BookLastRecord {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String bookId;
    private int chapter;
    private int curPage;

    public BookLastRecord() {
    }

    public BookLastRecord(String bookId, int chapter, int curPage) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.curPage = curPage;
    }

    public int getChapter() {
        return chapter;
    }

    public int getCurPage() {
        return curPage;
    }
}
