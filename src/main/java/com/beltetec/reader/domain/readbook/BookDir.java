package com.beltetec.reader.domain.readbook;

import com.beltetec.reader.domain.BaseType;

import java.util.List;

/**
 * A book's contents. bookid and curr_page are what is asked for; status and dirs are the reply.
 */
public class BookDir extends BaseType {

    private int status;
    private int bookid;
    private int curr_page;
    private List<Dir> dirs;

    public int getStatus() {
        return status;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    public List<Dir> getDirs() {
        return dirs;
    }
}
