package com.beltetec.reader.domain.readbook;

/**
 * The parameters of a chapter-content request: book and chapter.
 */
public class ChapterContentsParams {
    private int bookid;
    private int chapter_ids;

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public void setChapter_ids(int chapter_ids) {
        this.chapter_ids = chapter_ids;
    }
}
