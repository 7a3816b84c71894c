package com.beltetec.reader.domain.recommend;

import com.beltetec.reader.domain.BaseType;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookclass.BookType;

import java.util.List;

/**
 * One section of the recommend tab: its title and type id, the type labels shown beside the title
 * and the section's books.
 */
public class RecommendBooks extends BaseType {

    private String type_id;
    private String title;
    private List<BookType> types;
    private List<Book> books;

    public String getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }

    public List<BookType> getTypes() {
        return types;
    }

    public List<Book> getBooks() {
        return books;
    }
}
