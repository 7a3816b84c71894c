package com.beltetec.reader.ui.renderer.user;

import com.pedrogomez.renderers.AdapteeCollection;
import com.beltetec.reader.domain.select.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The messages a RendererAdapter shows.
 */
public class MessageCollection implements AdapteeCollection<Message> {

    private final List<Message> messages = new ArrayList<Message>();

    @Override
    public int size() {
        return messages.size();
    }

    @Override
    public Message get(int index) {
        return messages.get(index);
    }

    @Override
    public void add(Message message) {
        messages.add(message);
    }

    @Override
    public void remove(Message message) {
        messages.remove(message);
    }

    @Override
    public void addAll(Collection<Message> collection) {
        messages.addAll(collection);
    }

    @Override
    public void removeAll(Collection<Message> collection) {
        messages.removeAll(collection);
    }

    @Override
    public void clear() {
        messages.clear();
    }
}
