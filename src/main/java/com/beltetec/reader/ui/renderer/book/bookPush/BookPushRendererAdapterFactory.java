/*
 * Builds the adapter of the pushed-books list from the activity's inflater and the injected
 * builder. Each call wraps the given BookCollection in a new RendererAdapter, so the adapter reads
 * that same collection.
 */
package com.beltetec.reader.ui.renderer.book.bookPush;

import android.content.Context;
import android.view.LayoutInflater;

import com.pedrogomez.renderers.RendererAdapter;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.ui.renderer.book.BookCollection;

import javax.inject.Inject;

/**
 * Builds the list adapter of the pushed books.
 */
public class BookPushRendererAdapterFactory {

    private final LayoutInflater layoutInflater;
    private final BookPushRendererBuilder rendererBuilder;

    @Inject
    public BookPushRendererAdapterFactory(@ActivityContext Context context, BookPushRendererBuilder rendererBuilder) {
        // The inflater is made once, from the activity context, and every adapter from this
        // factory inflates its rows with it.
        this.layoutInflater = LayoutInflater.from(context);
        this.rendererBuilder = rendererBuilder;
    }

    public RendererAdapter<Book> getBookPushRendererAdapter(BookCollection books) {
        // All adapters from one factory share the same builder instance and its single prototype.
        return new RendererAdapter<Book>(layoutInflater, rendererBuilder, books);
    }
}
