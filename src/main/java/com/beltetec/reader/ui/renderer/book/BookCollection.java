package com.beltetec.reader.ui.renderer.book;

import com.pedrogomez.renderers.AdapteeCollection;
import com.beltetec.reader.domain.book.Book;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The books a RendererAdapter shows.
 */
public class BookCollection implements AdapteeCollection<Book> {

    private final List<Book> books = new ArrayList<Book>();

    @Override
    public int size() {
        return books.size();
    }

    @Override
    public Book get(int index) {
        return books.get(index);
    }

    @Override
    public void add(Book book) {
        books.add(book);
    }

    @Override
    public void remove(Book book) {
        books.remove(book);
    }

    @Override
    public void addAll(Collection<Book> collection) {
        books.addAll(collection);
    }

    @Override
    public void removeAll(Collection<Book> collection) {
        books.removeAll(collection);
    }

    @Override
    public void clear() {
        books.clear();
    }
}
