package com.beltetec.reader.ui.renderer.book;

import com.beltetec.reader.domain.book.Book;
import com.pedrogomez.renderers.ListAdapteeCollection;

/**
 * The books a RendererAdapter shows.
 */
public class BookCollection extends ListAdapteeCollection<Book> {
}
