/*
 * Lays out its children as a horizontal row of tabs and draws a filled line under them after they
 * are drawn. scrollTo stores a page position and a fraction, then asks for a redraw. dispatchDraw
 * turns that pair into the line's left and right edges by blending the current tab's bounds with
 * the next tab's bounds.
 */
package com.beltetec.reader.newui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs (its children) with a line under the current one. scrollTo(position, offset) moves
 * the line along with a ViewPager: offset 0.5 at position 1 puts it halfway between the second
 * and the third tab.
 */
public class ViewPagerTabIndicator extends LinearLayout {

    /**
     * This is an opaque colour, with its alpha byte at ff.
     */
    private static final int LINE_COLOR = 0xff5d92e1;
    /**
     * The height is given in dp and converted to pixels at draw time.
     */
    private static final float LINE_HEIGHT_DP = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the index of the child the line starts from, and it is 0 until scrollTo is first
     * called.
     */
    private int position;
    /**
     * The fraction of the way from that child towards the next one, from 0 to below 1, as a
     * ViewPager reports it.
     */
    private float offset;

    public ViewPagerTabIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(LINE_COLOR);
    }

    public void scrollTo(int position, float offset) {
        this.position = position;
        this.offset = offset;
        // The redraw is what moves the line. Without it, the stored values would take effect only
        // at the next unrelated draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No line is drawn for a position outside the children, for example before the tabs have
        // been added.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View current = getChildAt(position);
        float left = current.getLeft();
        float right = current.getRight();
        // The line blends towards the next tab only when one exists. With current bounds 0 to 100,
        // next bounds 100 to 220 and offset 0.5, the line runs from 50 to 160.
        if (offset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // At a density of 2.0, the 3 dp line is 6 px tall and sits flush with the bottom edge.
        float lineHeight = LINE_HEIGHT_DP * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
