/*
 * TextView that reads a font attribute from XML and, when it is set and non-empty, loads that
 * typeface from the app's assets through TTFFontManager; setFont can change it later. The
 * one-argument constructor reads no attributes, so a view made in code keeps the default font
 * until setFont is called.
 */
package com.dalvenor.framework.components.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvenor.exhibition.R;
import com.dalvenor.framework.Fonts.TTFFontManager;

/**
 * TextView whose font attribute names a font file in the assets' fonts folder.
 */
public class RTextView extends TextView {

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RTextView);
        String font = a.getString(R.styleable.RTextView_font);
        // Recycled right after reading the one value, as TypedArray requires.
        a.recycle();
        // A missing or empty attribute leaves the default typeface.
        if (font != null && !"".equals(font)) {
            setFont(font);
        }
    }

    public void setFont(String font) {
        Typeface tf = TTFFontManager.createFromAsset(getContext().getAssets(), font);
        // Typeface.NORMAL adds no synthetic bold or italic over the loaded face.
        setTypeface(tf, Typeface.NORMAL);
    }
}
