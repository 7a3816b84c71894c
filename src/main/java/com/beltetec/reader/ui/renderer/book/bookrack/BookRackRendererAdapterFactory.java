/*
 * Builds the shelf grid's adapter. Each call makes a new RendererBuilder whose only prototype is a
 * BookRackRenderer bound to the injected presenter. The builder maps every entry, placeholders
 * included, to that class and wraps the given BookRackCollection.
 */
package com.beltetec.reader.ui.renderer.book.bookrack;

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
 * Adapter of the shelf grid: one cover cell per book.
 */
public class BookRackRendererAdapterFactory {

    private final LayoutInflater inflater;
    private final BookrackPresenter presenter;

    @Inject
    public BookRackRendererAdapterFactory(@ActivityContext Context context, BookrackPresenter presenter) {
        // The inflater comes from the activity context once; the presenter is kept to be passed on
        // to each new prototype.
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    public RendererAdapter<BookRack> getBookRackRendererAdapter(BookRackCollection books) {
        // A builder is made per call, so every adapter gets its own prototype renderer, all
        // sharing the one presenter.
        RendererBuilder<BookRack> builder = new RendererBuilder<BookRack>(
                Collections.<Renderer<BookRack>>singletonList(new BookRackRenderer(presenter))) {
            @Override
            protected Class getPrototypeClass(BookRack content) {
                return BookRackRenderer.class;
            }
        };
        // The adapter reads the given collection itself, so entries added to or removed from it
        // show in the grid.
        return new RendererAdapter<>(inflater, builder, books);
    }
}
