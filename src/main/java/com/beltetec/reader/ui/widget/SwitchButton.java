/*
 * Draws a CompoundButton as a pill-shaped switch. onMeasure asks for 44x24 dp unless the parent
 * decides otherwise, and onDraw paints the track and knob from isChecked(). Toggling comes from
 * CompoundButton's click handling, which the constructor enables with setClickable. setChecked
 * invalidates so the drawing follows each state change. super.onDraw is not called, so text and
 * button drawables are never drawn.
 */
package com.beltetec.reader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track (blue when on, grey when off) with a white knob at the
 * matching end. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // onDraw reads isChecked(), so the view is redrawn after each change, including changes
        // made in code.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the spec is EXACTLY or a smaller AT_MOST. For
        // example, at density 2 the wanted size is 88x48 px.
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // The track is at most twice the height wide and sits against the right edge. For example,
        // a 200x48 view gives a track 96 wide starting at x = 104.
        float width = Math.min(getWidth(), height * 2);
        float left = getWidth() - width;
        float radius = height / 2;
        track.set(left, 0, left + width, height);
        paint.setColor(isChecked() ? Color.parseColor("#5d92e1") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the track end that matches the state. Its radius
        // is 2 px smaller than the track's, so a 2 px ring of track colour shows around it; a
        // height of 48 gives a knob of radius 22.
        float knobX = isChecked() ? left + width - radius : left + radius;
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }
}
