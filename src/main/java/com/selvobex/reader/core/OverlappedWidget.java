package com.selvobex.reader.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.selvobex.reader.core.finals.ThemeManager;

/**
 * Cover page turn (覆盖). Turning forward, the current page slides off to the left over the next
 * page; turning back, the previous page slides in from the left over the current one. touchOffset
 * is the offset of the moving page: below 0 forward, above 0 back. At the end of a turn the new
 * page is copied into the current-page bitmap.
 */
public class OverlappedWidget extends TurningPageView {
    private static final int ANIM_DURATION = 300;
    private static final int SHADOW_WIDTH = 30;

    private GradientDrawable shadow;

    public OverlappedWidget(Context context, OnReadStateChangeListener listener) {
        super(context, listener);
        shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66000000, 0x00000000});
        setTheme(ThemeManager.getReaderBg());
    }

    @Override
    protected void calcPoints() {
        if (touchOffset > mScreenWidth) {
            touchOffset = mScreenWidth;
        } else if (touchOffset < -mScreenWidth) {
            touchOffset = -mScreenWidth;
        }
    }

    @Override
    protected void calcCornerXY(float x, float y) {
    }

    @Override
    protected void drawCurrentPageArea(Canvas canvas) {
        if (touchOffset < 0) {
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
            canvas.drawBitmap(mCurPageBitmap, touchOffset, 0, null);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }

    @Override
    protected void drawNextPageAreaAndShadow(Canvas canvas) {
        if (touchOffset > 0) {
            float left = touchOffset - mScreenWidth;
            canvas.drawBitmap(mNextPageBitmap, left, 0, null);
            drawShadow(canvas, (int) touchOffset);
        }
    }

    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
        if (touchOffset < 0) {
            drawShadow(canvas, (int) (mScreenWidth + touchOffset));
        }
    }

    @Override
    protected void drawCurrentBackArea(Canvas canvas) {
    }

    private void drawShadow(Canvas canvas, int edge) {
        shadow.setBounds(edge, 0, edge + SHADOW_WIDTH, mScreenHeight);
        shadow.draw(canvas);
    }

    @Override
    protected void startAnimation(int direction) {
        abortAnimation();
        int start = (int) touchOffset;
        int end = direction == DIRECTION_NEXT ? -mScreenWidth : mScreenWidth;
        mScroller.startScroll(start, 0, end - start, 0, ANIM_DURATION);
        postInvalidate();
    }
}
