package com.beltetec.reader.domain.user;

/**
 * One entry of the help page: a question and its answer.
 */
public class Help {

    private String title;
    private String content;

    public Help(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
