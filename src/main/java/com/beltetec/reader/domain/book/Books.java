package com.beltetec.reader.domain.book;

import com.beltetec.reader.domain.BaseType;

import java.util.List;

/**
 * Reply of the book list calls: status 0 on success and one page of books.
 */
public class Books extends BaseType {

    private int status;
    private List<Book> books;

    public int getStatus() {
        return status;
    }

    public List<Book> getBooks() {
        return books;
    }
}
