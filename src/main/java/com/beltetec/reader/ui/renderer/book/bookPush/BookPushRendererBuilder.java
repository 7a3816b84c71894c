/*
 * Gives the renderers library a single prototype, a BookPushRenderer, and maps every book to that
 * class, so each pushed book is drawn the same way whatever its content.
 */
package com.beltetec.reader.ui.renderer.book.bookPush;

import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;
import com.beltetec.reader.domain.book.Book;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Every pushed book is shown by a BookPushRenderer.
 */
public class BookPushRendererBuilder extends RendererBuilder<Book> {

    @Inject
    public BookPushRendererBuilder() {
        super(Collections.<Renderer<Book>>singletonList(new BookPushRenderer()));
    }

    @Override
    protected Class getPrototypeClass(Book content) {
        return BookPushRenderer.class;
    }
}
