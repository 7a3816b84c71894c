package com.beltetec.reader.domain.select;

import java.io.Serializable;

/**
 * One message to the user: a title, its text and when it was sent (a display text). Part of the
 * message page (funid 12), handed between screens inside a Serializable MessagePage.
 */
public class Message implements Serializable {

    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
