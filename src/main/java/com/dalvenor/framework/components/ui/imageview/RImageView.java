/*
 * ImageView that can round the corners of bitmap images by a radius read from XML, and can load
 * images from the app's assets. Every drawable set through setImageDrawable, including those from
 * setImageFromAsset, is wrapped in a RoundedDrawable whenever cornerRadius is nonzero.
 */
package com.dalvenor.framework.components.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvenor.exhibition.R;
import com.dalvenor.framework.components.drawable.RoundedDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple ImageView. Adds support for displaying images from the assets directory.
 */
public class RImageView extends ImageView {

    /**
     * Corner radius in pixels; 0 means drawables are shown unchanged.
     */
    int cornerRadius = 0;

    public RImageView(Context context) {
        super(context);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RImageView);
            cornerRadius = a.getDimensionPixelSize(R.styleable.RImageView_cornerRadius, 0);
            a.recycle();
        }
    }

    /**
     * With a nonzero radius the drawable must be a BitmapDrawable, or the cast throws
     * ClassCastException. Drawables set during the ImageView constructor, such as an XML src,
     * arrive before init reads the radius and are not rounded.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (cornerRadius != 0) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            drawable = new RoundedDrawable(bitmap, cornerRadius, 0);
        }
        super.setImageDrawable(drawable);
    }



    public void setImageFromAsset(String imagename) throws IOException {
        setImageDrawable(getDrawableFromAsset(imagename, getContext()));
    }

    /**
     * Opens the asset by its path under the assets directory and decodes it with
     * Drawable.createFromStream.
     */
    public static Drawable getDrawableFromAsset(String imagename, Context context) throws IOException {
        Drawable d = null;
        InputStream stream = context.getAssets().open(imagename);
        d = Drawable.createFromStream(stream, null);
        stream.close();
        return d;
    }

}
