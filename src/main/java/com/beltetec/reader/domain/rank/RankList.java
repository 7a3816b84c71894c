package com.beltetec.reader.domain.rank;

import com.beltetec.reader.domain.BaseType;
import com.beltetec.reader.domain.book.Book;

import java.util.List;

/**
 * Reply of the ranking tab: status 0 on success and the books of the top, click and sale
 * rankings.
 */
public class RankList extends BaseType {

    private int status;
    private List<Book> top;
    private List<Book> click;
    private List<Book> sale;

    public int getStatus() {
        return status;
    }

    public List<Book> getTop() {
        return top;
    }

    public List<Book> getClick() {
        return click;
    }

    public List<Book> getSale() {
        return sale;
    }
}
