package com.beltetec.reader.ui.renderer.book;

import com.beltetec.reader.domain.bookrack.BookRack;
import com.pedrogomez.renderers.AdapteeCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The shelf's books as the renderer adapters see them.
 */
public class BookRackCollection implements AdapteeCollection<BookRack> {

    private final List<BookRack> books = new ArrayList<>();

    @Override
    public int size() {
        return books.size();
    }

    @Override
    public BookRack get(int index) {
        return books.get(index);
    }

    @Override
    public void add(BookRack element) {
        books.add(element);
    }

    @Override
    public void remove(BookRack element) {
        books.remove(element);
    }

    @Override
    public void addAll(Collection<BookRack> elements) {
        books.addAll(elements);
    }

    @Override
    public void removeAll(Collection<BookRack> elements) {
        books.removeAll(elements);
    }

    @Override
    public void clear() {
        books.clear();
    }

    /**
     * A new list: callers clear this collection and add the list back.
     */
    public List<BookRack> getAsList() {
        return new ArrayList<>(books);
    }

    /** Drops the placeholders that pad the grid's last row. */
    public void removeEmptyItem() {
        Iterator<BookRack> iterator = books.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEmpty()) {
                iterator.remove();
            }
        }
    }
}
