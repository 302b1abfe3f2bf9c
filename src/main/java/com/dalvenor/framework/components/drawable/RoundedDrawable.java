/*
 * Paints a bitmap through a clamped BitmapShader into a rounded rectangle. The rectangle is
 * recomputed whenever the drawable's bounds change, shrunk by the margin on each side. The shader
 * has no local matrix, so the bitmap sits at its own size from the canvas origin and is not scaled
 * to the rectangle.
 */
package com.dalvenor.framework.components.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap inside a rectangle with rounded corners, inset by a margin on every side.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final float cornerRadius;
    private final int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundedDrawable(Bitmap bitmap, float cornerRadius, int margin) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        // CLAMP repeats the bitmap's edge pixels outside its area instead of tiling it.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        // A margin of 8 on bounds 0,0,100,100 leaves 8,8,92,92.
        rect.inset(margin, margin);
    }

    @Override
    public void draw(Canvas canvas) {
        // Until the bounds are set, rect is empty and nothing is drawn.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's and ignores the margin, so at that size the margin's
        // width of pixels is cut from each edge of the image.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
