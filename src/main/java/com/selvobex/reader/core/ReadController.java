package com.selvobex.reader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvobex.reader.core.utils.ScreenUtils;

/**
 * Controller over one Page. init builds a fresh Page, so the current reader settings (fonts, line
 * space, margins, colours) apply to the chapter opened next; the background bitmap is kept.
 */
public class ReadController implements Controller {
    private Context context;
    private Background background;
    private OnReadStateChangeListener listener;
    private Page page;

    public ReadController(Context context) {
        this.context = context;
        this.background = new Background(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    @Override
    public void init() {
        page = new Page(background, context, listener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        page.onDraw(canvas);
    }

    /**
     * Opens the chapter at the page; the lines last shown of that chapter are dropped, so the next
     * draw takes the opened page.
     */
    @Override
    public boolean openBook(String bookId, int chapterIndex, int curPage) {
        boolean opened = page.openBook(bookId, chapterIndex, curPage);
        ChapterCache.CACHE.getCurrentCharacter().getLines().clear();
        return opened;
    }

    @Override
    public void addOnReadStateChangeListener(OnReadStateChangeListener listener) {
        this.listener = listener;
        init();
    }

    @Override
    public void setTheme(Bitmap bitmap) {
        background.setBgBitmap(bitmap);
    }

    @Override
    public void setTextColor(int textColor, int titleColor) {
        page.setTextColor(textColor, titleColor);
    }

    @Override
    public void setTextFont(int fontSizePx) {
        page.setTextFont(fontSizePx);
    }

    @Override
    public void cancelPage() {
        page.cancelPage();
    }

    @Override
    public BookStatus nextPage() {
        return page.nextPage();
    }

    @Override
    public BookStatus prePage() {
        return page.prePage();
    }

    @Override
    public boolean isTouchFeedBack(int x, int y) {
        return page.isTouchFeedBack(x, y);
    }

    @Override
    public void setBattery(int percent) {
        page.setBattery(percent);
    }

    @Override
    public void setLineSpace(int lineSpace) {
        page.setLineSpace(lineSpace);
    }

    @Override
    public void setMarginHeight(int marginHeight) {
        page.setMarginHeight(marginHeight);
    }

    @Override
    public void setMarginWidth(int marginWidth) {
        page.setMarginWidth(marginWidth);
    }

    @Override
    public void setTypeface(int typeface) {
        page.setTypeface(typeface);
    }

    @Override
    public void updateAutoBuy(Canvas c, int price) {
        page.updateAutoBuy(c, price);
    }
}
