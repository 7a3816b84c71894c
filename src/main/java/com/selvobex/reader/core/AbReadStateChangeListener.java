package com.selvobex.reader.core;

import com.beltetec.reader.domain.book.Book;

/**
 * The host screen's side of the reader callbacks. Every method does nothing unless overridden.
 */
public abstract class AbReadStateChangeListener implements OnReadStateChangeListener {

    @Override
    public void onChapterChanged(int chapter) {
    }

    @Override
    public void onPageChanged(int chapter, int page) {
    }

    @Override
    public void onLoadChapterFailure(int chapter, String msg) {
    }

    @Override
    public void onCenterClick() {
    }

    @Override
    public void onFlip() {
    }

    @Override
    public void onLastPage() {
    }

    @Override
    public void onFirstPage() {
    }

    @Override
    public void onJumpToChapter(int chapter) {
    }

    @Override
    public void onAction(ReaderAction action) {
    }

    /**
     * The open chapter is the book's last one.
     */
    public void onTheLastChapter(int chapter) {
    }

    /**
     * Asks the host to fetch and store a chapter (1-based) that is not cached yet.
     */
    public void cacheChapter(int chapter) {
    }

    /**
     * Asks the host to open a chapter (1-based), fetching or buying it first when needed.
     */
    public void jumpChapterWhere(int chapter) {
    }

    /**
     * Asks the host to share the book.
     */
    public void shareCallback(Book book, int chapter) {
    }
}
