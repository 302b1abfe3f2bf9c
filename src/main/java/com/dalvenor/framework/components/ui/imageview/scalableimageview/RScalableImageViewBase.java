/*
 * Positions an ImageView's drawable with two matrices: baseMatrix holds the layout chosen by the
 * display type, and suppMatrix holds the zoom and pan on top of it; their product is the matrix
 * shown. layoutImage rebuilds both when the drawable, display type or size changes. Every zoom or
 * pan ends in center, which shifts suppMatrix so the image keeps to the view and then applies the
 * result. Nothing is laid out before the view has a size, so earlier calls take effect at the next
 * changed layout.
 */
package com.dalvenor.framework.components.ui.imageview.scalableimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that lays its drawable out through a matrix: the display type's layout, with a zoom
 * and a pan on top of it that stay within the zoom bounds and keep the image over the view.
 */
public class RScalableImageViewBase extends ImageView {

    public enum DisplayType {
        /**
         * An image larger than the view is scaled down to fit it, a smaller one keeps its size;
         * either is centred.
         */
        FIT_IF_BIGGER
    }

    /**
     * The view's own zoom bounds, relative to the display type's layout.
     */
    public static final float DEFAULT_MIN_ZOOM = 1f;
    public static final float DEFAULT_MAX_ZOOM = 4f;

    /**
     * Written only by layoutImage; zoom, pan and center leave it alone.
     */
    protected final Matrix baseMatrix = new Matrix();
    /**
     * zoomTo scales both axes alike, so getScale reads only its x scale.
     */
    protected final Matrix suppMatrix = new Matrix();
    /**
     * Reused by every getImageViewMatrix call, so callers get the same object, overwritten by the
     * next call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused so getScale allocates nothing.
     */
    private final float[] values = new float[9];
    private DisplayType displayType = DisplayType.FIT_IF_BIGGER;
    /**
     * Reapplied on every layout, so a resize returns to this zoom and pan and drops the user's.
     */
    private Matrix initialMatrix;
    /**
     * -1 stands for the view's own bound; layoutImage turns these into minZoom and maxZoom.
     */
    private float requestedMinZoom = -1;
    private float requestedMaxZoom = -1;
    protected float minZoom = DEFAULT_MIN_ZOOM;
    protected float maxZoom = DEFAULT_MAX_ZOOM;

    public RScalableImageViewBase(Context context) {
        super(context);
        // MATRIX makes ImageView draw with the matrix passed to setImageMatrix instead of its own
        // scaling, which this class relies on.
        setScaleType(ScaleType.MATRIX);
    }

    public RScalableImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
        layoutImage();
    }

    /**
     * @param initialMatrix zoom and pan to start from, or null for none
     * @param minZoom       smallest zoom, or -1 for the view's own
     * @param maxZoom       largest zoom, or -1 for the view's own
     */
    public void setImageDrawable(Drawable drawable, Matrix initialMatrix, float minZoom, float maxZoom) {
        super.setImageDrawable(drawable);
        // A copy, so the caller can go on changing its own matrix.
        this.initialMatrix = initialMatrix == null ? null : new Matrix(initialMatrix);
        requestedMinZoom = minZoom;
        requestedMaxZoom = maxZoom;
        // Takes effect now only if the view already has a size; otherwise the next changed
        // onLayout does it.
        layoutImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true only when size or position moved, so other layout passes keep the
        // current zoom and pan.
        if (changed)
            layoutImage();
    }

    private void layoutImage() {
        Drawable drawable = getDrawable();
        // Before the first measure the size is 0 and the scale below would come out as 0.
        if (drawable == null || getWidth() == 0 || getHeight() == 0)
            return;
        float width = getWidth();
        float height = getHeight();
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        if (displayType == DisplayType.FIT_IF_BIGGER) {
            // min with 1 keeps small images at their size: a 2000x1000 image in a 1000x1000 view
            // gets min(1, 0.5, 1) = 0.5, while a 400x300 one keeps 1.
            float scale = Math.min(1f, Math.min(width / drawableWidth, height / drawableHeight));
            baseMatrix.postScale(scale, scale);
            // Centres the scaled image: the 2000x1000 example becomes 1000x500 and moves down
            // (1000 - 500) / 2 = 250.
            baseMatrix.postTranslate((width - drawableWidth * scale) / 2, (height - drawableHeight * scale) / 2);
        }
        suppMatrix.reset();
        if (initialMatrix != null)
            suppMatrix.set(initialMatrix);
        // Only -1 selects the default; any other value, 0 included, is used as given.
        minZoom = requestedMinZoom == -1 ? DEFAULT_MIN_ZOOM : requestedMinZoom;
        maxZoom = requestedMaxZoom == -1 ? DEFAULT_MAX_ZOOM : requestedMaxZoom;
        center();
    }

    /**
     * The zoom on top of the display type's layout; 1 is the layout itself.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // With the identity matrix after a reset this is 1.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms about the focus point, within the zoom bounds.
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        // Clamped first, e.g. a request of 6 with a maximum of 4 becomes 4.
        scale = Math.max(minZoom, Math.min(maxZoom, scale));
        // postScale multiplies, so the factor is the ratio to the current zoom: going from 2 to 3
        // posts 1.5.
        float delta = scale / getScale();
        // Scaling about the focus point keeps that point of the image where it is on screen.
        suppMatrix.postScale(delta, delta, focusX, focusY);
        center();
    }

    public void panBy(float dx, float dy) {
        // center may take back part of the move, so an image that fits the view cannot be dragged
        // off centre.
        suppMatrix.postTranslate(dx, dy);
        center();
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Centres the image along a side where it is smaller than the view; where it is larger, keeps
     * its edges from moving inside the view's.
     */
    private void center() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        // The drawable's own rectangle, mapped through both matrices, gives where the image lands
        // in the view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        // The correction goes into suppMatrix, so it persists and later zooms start from the
        // corrected position.
        suppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(getImageViewMatrix());
    }

    private static float shift(float start, float end, float size) {
        // Smaller or equal: centre it. An 800-wide image at left 100 in a 1000-wide view gets
        // (1000 - 800) / 2 - 100 = 0, and at left 0 it moves 100.
        if (end - start <= size)
            return (size - (end - start)) / 2 - start;
        // Larger, with a gap at the start: an image starting at 50 moves back by 50.
        if (start > 0)
            return -start;
        // A gap at the end pulls the image over: an end at 900 in a 1000-wide view moves it 100.
        if (end < size)
            return size - end;
        return 0;
    }
}
