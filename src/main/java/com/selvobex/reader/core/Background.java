/*
 * Keeps a fixed page size, a rectangle covering it from the origin, and a bitmap that can be
 * swapped; only the bitmap changes after construction, through setBgBitmap.
 */
package com.selvobex.reader.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The page background: the theme bitmap (null draws white) stretched over the page area.
 */
public class Background {
    private Bitmap bgBitmap;
    private int bgWidth;
    private int bgHeight;
    private Rect bgRect;

    public Background(int bgWidth, int bgHeight) {
        this.bgWidth = bgWidth;
        this.bgHeight = bgHeight;
        // The rectangle is built once from the given size, so a 1080 by 1920 page gives Rect(0, 0,
        // 1080, 1920).
        this.bgRect = new Rect(0, 0, bgWidth, bgHeight);
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public Rect getBgRect() {
        return bgRect;
    }
}
