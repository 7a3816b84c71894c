package com.selvobex.reader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;

import com.selvobex.reader.core.finals.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Simulated page turn (仿真): the turning page is folded over along a line, showing its back, with
 * the page underneath appearing behind the fold. The fold is the perpendicular bisector between the
 * page corner (right edge, top or bottom by where the touch began) and the point the corner is
 * pulled to. Turning forward pulls the current page's corner from the right edge over to the far
 * left (touchOffset 0 to -2w); turning back unfolds the previous page the other way (touchOffset 0
 * to 2w). At the end of a turn the new page is copied into the current-page bitmap.
 */
public class BSEReaderWidget extends TurningPageView {
    private static final int ANIM_DURATION = 500;
    private static final int SHADOW_WIDTH = 25;

    private float cornerY;
    private boolean flat;
    private Bitmap turning;
    private Bitmap under;
    private final Path keepPath = new Path();
    private final Path underPath = new Path();
    private final Path flapPath = new Path();
    private final Matrix flapMatrix = new Matrix();
    private final Paint shadowPaint = new Paint();
    private final Paint backPaint = new Paint();

    public BSEReaderWidget(Context context, OnReadStateChangeListener listener) {
        super(context, listener);
        cornerY = mScreenHeight;
        backPaint.setColor(0xB0F5F5F5);
        setTheme(ThemeManager.getReaderBg());
    }

    @Override
    protected void calcCornerXY(float x, float y) {
        cornerY = y > mScreenHeight / 2 ? mScreenHeight : 0;
    }

    @Override
    protected void calcPoints() {
        boolean forward = touchOffset <= 0;
        turning = forward ? mCurPageBitmap : mNextPageBitmap;
        under = forward ? mNextPageBitmap : mCurPageBitmap;
        if (touchOffset == 0) {
            turning = mCurPageBitmap;
            flat = true;
            return;
        }
        float w = mScreenWidth;
        float cx = w;
        float cy = cornerY;
        float tx = forward ? w + touchOffset : -w + touchOffset;
        tx = Math.max(-w, Math.min(w, tx));
        // The fold leans with the touch height mid-turn and is upright at both ends.
        float a = (cx - tx) / (2 * w);
        float ty = cy + (mTouch.y - cy) * 2 * a * (1 - a);
        float dx = cx - tx;
        float dy = cy - ty;
        float len = (float) Math.hypot(dx, dy);
        if (len < 1) {
            flat = true;
            return;
        }
        flat = false;
        float mx = (tx + cx) / 2;
        float my = (ty + cy) / 2;

        List<PointF> page = new ArrayList<>();
        page.add(new PointF(0, 0));
        page.add(new PointF(w, 0));
        page.add(new PointF(w, mScreenHeight));
        page.add(new PointF(0, mScreenHeight));
        List<PointF> keep = clip(page, mx, my, -dx, -dy);
        List<PointF> lifted = clip(page, mx, my, dx, dy);

        // Reflection across the fold line (direction u, through the midpoint).
        float ux = -dy / len;
        float uy = dx / len;
        float r00 = 2 * ux * ux - 1;
        float r01 = 2 * ux * uy;
        float r11 = 2 * uy * uy - 1;
        flapMatrix.setValues(new float[]{
                r00, r01, mx - (r00 * mx + r01 * my),
                r01, r11, my - (r01 * mx + r11 * my),
                0, 0, 1});

        toPath(keep, keepPath, null);
        toPath(lifted, underPath, null);
        toPath(lifted, flapPath, flapMatrix);

        shadowPaint.setShader(new LinearGradient(mx, my, mx + dx / len * SHADOW_WIDTH,
                my + dy / len * SHADOW_WIDTH, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
    }

    /**
     * The part of a polygon on the side of the line through (mx, my) that (nx, ny) points to.
     */
    private static List<PointF> clip(List<PointF> poly, float mx, float my, float nx, float ny) {
        List<PointF> out = new ArrayList<>();
        int n = poly.size();
        for (int i = 0; i < n; i++) {
            PointF cur = poly.get(i);
            PointF prev = poly.get((i + n - 1) % n);
            float dc = (cur.x - mx) * nx + (cur.y - my) * ny;
            float dp = (prev.x - mx) * nx + (prev.y - my) * ny;
            if (dc >= 0) {
                if (dp < 0) {
                    out.add(cross(prev, cur, dp, dc));
                }
                out.add(cur);
            } else if (dp >= 0) {
                out.add(cross(prev, cur, dp, dc));
            }
        }
        return out;
    }

    private static PointF cross(PointF a, PointF b, float da, float db) {
        float t = da / (da - db);
        return new PointF(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y));
    }

    private static void toPath(List<PointF> poly, Path path, Matrix matrix) {
        path.reset();
        for (int i = 0; i < poly.size(); i++) {
            float[] p = {poly.get(i).x, poly.get(i).y};
            if (matrix != null) {
                matrix.mapPoints(p);
            }
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
    }

    @Override
    protected void drawCurrentPageArea(Canvas canvas) {
        if (flat) {
            canvas.drawBitmap(turning, 0, 0, null);
            return;
        }
        canvas.save();
        canvas.clipPath(keepPath);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.restore();
    }

    @Override
    protected void drawNextPageAreaAndShadow(Canvas canvas) {
        if (flat) {
            return;
        }
        canvas.save();
        canvas.clipPath(underPath);
        canvas.drawBitmap(under, 0, 0, null);
        canvas.drawPaint(shadowPaint);
        canvas.restore();
    }

    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
    }

    @Override
    protected void drawCurrentBackArea(Canvas canvas) {
        if (flat) {
            return;
        }
        canvas.save();
        canvas.clipPath(flapPath);
        canvas.concat(flapMatrix);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.drawRect(0, 0, mScreenWidth, mScreenHeight, backPaint);
        canvas.restore();
    }

    @Override
    protected void startAnimation(int direction) {
        abortAnimation();
        int start = (int) touchOffset;
        int end = direction == DIRECTION_NEXT ? -2 * mScreenWidth : 2 * mScreenWidth;
        mScroller.startScroll(start, 0, end - start, 0, ANIM_DURATION);
        postInvalidate();
    }
}
