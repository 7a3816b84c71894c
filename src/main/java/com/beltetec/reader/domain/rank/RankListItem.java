package com.beltetec.reader.domain.rank;

import com.beltetec.reader.domain.book.Book;

import java.util.List;

/**
 * One row of the ranking list, built on the client: the ranking's name, its type ("click",
 * "sale") and its books.
 */
public class RankListItem {

    private String typeName;
    private String type;
    private List<Book> books;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }
}
