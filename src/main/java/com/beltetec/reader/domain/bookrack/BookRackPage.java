package com.beltetec.reader.domain.bookrack;

import com.beltetec.reader.domain.BaseType;
import com.beltetec.reader.domain.select.Poster;

import java.util.List;

/**
 * Reply of the shelf call: status 0 on success, the banner posters and the shelf rows.
 */
public class BookRackPage extends BaseType {

    private int status;
    private List<Poster> posters;
    private List<BookRack> books;

    public int getStatus() {
        return status;
    }

    public List<Poster> getPosters() {
        return posters;
    }

    public List<BookRack> getBooks() {
        return books;
    }
}
