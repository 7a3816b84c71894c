package com.beltetec.reader.domain.search;

/**
 * A suggested search key.
 */
public class SearchKey {

    private String name;

    public String getName() {
        return name;
    }
}
