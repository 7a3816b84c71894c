package com.selvobex.reader.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * What the two page-turn widgets (OverlappedWidget, BSEReaderWidget) share: the theme, the scroller
 * that moves touchOffset through a turn, and copying the new page into the current-page bitmap when
 * a turn ends. Each subclass says how far and how long a turn runs and draws it.
 */
abstract class TurningPageView extends BaseReaderView {

    TurningPageView(Context context, OnReadStateChangeListener listener) {
        super(context, listener);
    }

    @SuppressLint("WrongCall")
    @Override
    public void setTheme(int bg) {
        controller.setTheme(BitmapFactory.decodeResource(getResources(), bg));
        if (isPrepared) {
            controller.onDraw(mCurrentPageCanvas);
            controller.onDraw(mNextPageCanvas);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            touchOffset = mScroller.getCurrX();
            if (mScroller.isFinished()) {
                finishTurn();
            }
            postInvalidate();
        }
    }

    /**
     * The turn is complete: the new page becomes the current one.
     */
    private void finishTurn() {
        if (touchOffset != 0) {
            mCurrentPageCanvas.drawBitmap(mNextPageBitmap, 0, 0, null);
        }
        touchOffset = 0;
    }

    /**
     * Stops a running turn. The caller has already redrawn the current page (every touch does),
     * so nothing is copied.
     */
    @Override
    protected void abortAnimation() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    @Override
    protected void startAnimation() {
        startAnimation(touchOffset < 0 ? DIRECTION_NEXT : DIRECTION_PRE);
    }

    @Override
    protected void restoreAnimation() {
        touchOffset = 0;
        postInvalidate();
    }

    @Override
    protected void setBitmaps(Bitmap bg, Bitmap fore) {
        mCurPageBitmap = bg;
        mNextPageBitmap = fore;
    }
}
