/*
 * One LiteOrm row in table book_mark. The id is auto-incremented on save, so the same position
 * saved twice becomes two rows. The empty constructor is for the ORM, which builds instances when
 * reading rows.
 */
package com.selvobex.reader.core.pojo;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A bookmark: book, chapter (1-based) and page within it (0-based). Stored with LiteOrm.
 */
@Table("book_mark")
public class BookMark {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String bookId;
    private int chapter;
    private int curPage;

    public BookMark() {
    }

    public BookMark(String bookId, int chapter, int curPage) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.curPage = curPage;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public int getCurPage() {
        return curPage;
    }
}
