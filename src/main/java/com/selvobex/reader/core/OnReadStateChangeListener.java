package com.selvobex.reader.core;

/**
 * Callbacks from the page view and the page controller to the engine, which forwards them to the
 * host screen.
 */
public interface OnReadStateChangeListener {

    /**
     * Taps on the paid-chapter panel of a page.
     */
    enum ReaderAction {
        /** 购买本章 */
        BUY_CHAPTER,
        /** 充值 */
        TO_CHARGE,
        /** 使用畅读卷 */
        USE_CARD,
        /** 分享给好友免费看 */
        SHARE_BOOK
    }

    /**
     * A chapter (1-based) was opened.
     */
    void onChapterChanged(int chapter);

    /**
     * The shown page changed; page is 0-based within the chapter.
     */
    void onPageChanged(int chapter, int page);

    /**
     * A chapter could not be opened, usually because its file is not cached yet.
     */
    void onLoadChapterFailure(int chapter, String msg);

    void onCenterClick();

    void onFlip();

    void onLastPage();

    void onFirstPage();

    void onJumpToChapter(int chapter);

    void onAction(ReaderAction action);
}
