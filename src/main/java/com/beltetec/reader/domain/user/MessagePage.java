package com.beltetec.reader.domain.user;

import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.select.Message;

import java.io.Serializable;
import java.util.List;

/**
 * The message page (funid 12): messages to the user and pushed (recommended) books. Passed to
 * MessageListFragment and MessagePushListFragment as the Serializable argument "list_data".
 */
public class MessagePage implements Serializable {

    private List<Message> messages;
    private List<Book> books;

    public List<Message> getMessages() {
        return messages;
    }

    public List<Book> getBooks() {
        return books;
    }
}
