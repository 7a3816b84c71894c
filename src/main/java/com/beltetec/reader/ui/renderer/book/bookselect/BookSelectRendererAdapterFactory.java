package com.beltetec.reader.ui.renderer.book.bookselect;

import javax.inject.Inject;

/**
 * Adapter factory of the selection lists. The book detail screen has one injected but makes no
 * adapter with it.
 */
public class BookSelectRendererAdapterFactory {

    @Inject
    public BookSelectRendererAdapterFactory() {
    }
}
