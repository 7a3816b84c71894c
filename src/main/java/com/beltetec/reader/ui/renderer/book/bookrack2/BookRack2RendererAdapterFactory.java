/*
 * Builds the shelf list's adapter in the same way as the grid factory. Each call makes a new
 * RendererBuilder with a single BookRack2Renderer prototype bound to the injected presenter. Every
 * entry maps to that class, and the given BookRackCollection is wrapped.
 */
package com.beltetec.reader.ui.renderer.book.bookrack2;

import android.content.Context;
import android.view.LayoutInflater;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.ui.presenter.book.BookrackPresenter;
import com.beltetec.reader.ui.renderer.book.BookRackCollection;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Adapter of the shelf list: one row per book.
 */
public class BookRack2RendererAdapterFactory {

    private final LayoutInflater inflater;
    private final BookrackPresenter presenter;

    @Inject
    public BookRack2RendererAdapterFactory(@ActivityContext Context context, BookrackPresenter presenter) {
        // The inflater is taken from the activity context once; the presenter is handed to every
        // row renderer.
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    public RendererAdapter<BookRack> getBookRack2RendererAdapter(BookRackCollection books) {
        // A builder is made per call, so each adapter has its own prototype while all share the
        // one presenter.
        RendererBuilder<BookRack> builder = new RendererBuilder<BookRack>(
                Collections.<Renderer<BookRack>>singletonList(new BookRack2Renderer(presenter))) {
            @Override
            protected Class getPrototypeClass(BookRack content) {
                return BookRack2Renderer.class;
            }
        };
        // The adapter reads the given collection itself, so changes to it show in the list.
        return new RendererAdapter<>(inflater, builder, books);
    }
}
