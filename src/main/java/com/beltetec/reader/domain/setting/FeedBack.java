/*
 * Mutable holder that is filled through its setters before the feedback is sent.
 */
package com.beltetec.reader.domain.setting;

/**
 * A feedback message and how to reach its sender.
 */
public class FeedBack {

    private String content;
    private String contact;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public String toString() {
        // A null field prints as the word null. For example, content "hi" with no contact gives
        // FeedBack{content='hi', contact='null'}.
        return "FeedBack{content='" + content + "', contact='" + contact + "'}";
    }
}
