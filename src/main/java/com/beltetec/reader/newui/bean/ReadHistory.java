package com.beltetec.reader.newui.bean;

import java.util.List;

/**
 * Reply of the reading-history request (funid 91, type 1): one page of books read.
 */
public class ReadHistory {

    private int status;
    private List<ReadRecord> list;

    public int getStatus() {
        return status;
    }

    public List<ReadRecord> getList() {
        return list;
    }

    /**
     * One book read: its name, its id and when it was read (a display text).
     */
    public static class ReadRecord {

        private String book;
        private String bookid;
        private String date;

        public String getBook() {
            return book;
        }

        public String getBookid() {
            return bookid;
        }

        public String getDate() {
            return date;
        }
    }
}
