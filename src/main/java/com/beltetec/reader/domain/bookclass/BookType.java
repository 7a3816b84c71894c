package com.beltetec.reader.domain.bookclass;

import java.io.Serializable;

/**
 * A book list to open: the list's id, its title and the kind of list. Serializable so it can be
 * put into an Intent.
 */
public class BookType implements Serializable {

    private String type_id;
    private String type_name;
    private int type;

    public BookType() {
    }

    public BookType(String type_id, String type_name, int type) {
        this.type_id = type_id;
        this.type_name = type_name;
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public int getType() {
        return type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
