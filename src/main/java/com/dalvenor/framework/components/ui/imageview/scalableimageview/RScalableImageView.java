/*
 * Turns touch events into zoom and pan calls on the base view. A second finger going down records
 * the finger span and the current zoom. Moves with two or more fingers then zoom by the span's
 * ratio about their midpoint, and one-finger moves pan by the distance since the last event. Every
 * event is consumed.
 */
package com.dalvenor.framework.components.ui.imageview.scalableimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RScalableImageViewBase that zooms by a two-finger pinch and pans by a one-finger drag.
 */
public class RScalableImageView extends RScalableImageViewBase {

    private float lastX;
    private float lastY;
    /**
     * 0 means no pinch is running, so a two-finger move does nothing until a second finger goes
     * down again.
     */
    private float startSpan;
    private float startScale;

    public RScalableImageView(Context context) {
        super(context);
    }

    public RScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger going down leaves the
                // start values alone.
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startScale = getScale();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    // Zoom is relative to the pinch start, not the last move: from zoom 1 with a
                    // 200-pixel start span, a 300-pixel span asks for 1.5, so small errors do not
                    // build up.
                    zoomTo(startScale * span(event) / startSpan, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                } else if (event.getPointerCount() == 1) {
                    // Pans by the gap since the previous event, so the image follows the finger.
                    panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // When index 0 lifts, index 1 is taken; when any other index lifts, index 0 is
                // taken.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                // The pinch ends even if two fingers remain: after one of three lifts, moves do
                // nothing until only one finger is left.
                startSpan = 0;
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
