package com.beltetec.reader.domain.select;

/**
 * A section of the selection page: the type id of its book list and its title.
 */
public class Module {

    private String type_id;
    private String title;

    public String getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }
}
