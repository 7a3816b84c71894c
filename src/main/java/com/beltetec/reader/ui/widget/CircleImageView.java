/*
 * Replaces ImageView drawing with a circular crop. onDraw turns the current drawable into a bitmap
 * through getBitmap and scales it to cover the padded content area. It then centres the bitmap and
 * paints the largest centred circle of that area through a BitmapShader. The paint and matrix are
 * reused between draws, while the shader is rebuilt each time from the current bitmap.
 * super.onDraw is not called, so the view's scale type has no effect.
 */
package com.beltetec.reader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture cropped to a circle: the picture is scaled to fill the view
 * (centre crop) and only the largest centred circle of it is drawn.
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, or with no room left inside the padding, nothing is drawn and the view
        // stays blank.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // Taking the larger ratio makes the picture cover both sides. For example, a 100x100 area
        // and a 200x50 bitmap give ratios 0.5 and 2, so the scale is 2 and the bitmap becomes
        // 400x100.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The overflow is split evenly between both sides. In the example, dx is left padding plus
        // (100 - 400) / 2, which is left padding minus 150, and dy is just the top padding.
        float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // The radius is half the shorter side. For example, a 100x80 content area gives radius 40,
        // centred at the middle of the padded area.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size are drawn at the view's size, kept to at least 1 px
        // because Bitmap.createBitmap rejects a zero size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
