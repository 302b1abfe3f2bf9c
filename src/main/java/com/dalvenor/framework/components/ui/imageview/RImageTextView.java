/*
 * Image view that paints a text label on top of its image. The label is an RTextView that is never
 * added to a view hierarchy. On every draw, onDraw measures and lays it out to this view's size,
 * renders it to a bitmap through its drawing cache, and draws that bitmap over the image painted
 * by the superclass.
 */
package com.dalvenor.framework.components.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenor.framework.components.ui.textview.RTextView;

/**
 * ImageView with added title(text) drawn over the image.
 */

public class RImageTextView extends RImageView {

    public RImageTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Passing the same attrs lets one layout element configure the label as well as the
            // image.
            textView = new RTextView(context, attrs);
        } else {
            textView = new RTextView(context);
        }
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final View v = textView;
        v.setDrawingCacheEnabled(true);
        // Exact specs at this view's measured size make the label cover the whole image area,
        // drawn from the top-left corner.
        v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        v.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        v.buildDrawingCache(true);
        // The cache is copied before it is disabled, because disabling the drawing cache discards
        // its bitmap.
        final Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        canvas.drawBitmap(b, 0, 0, null);
    }

    RTextView textView;

    public RTextView getTextView() {
        return textView;
    }

    public void setTextView(RTextView textView) {
        this.textView = textView;
    }

}
