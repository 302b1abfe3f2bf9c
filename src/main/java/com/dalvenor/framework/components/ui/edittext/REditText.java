/*
 * EditText that can load its typeface from an asset named by a layout attribute, and that hands
 * Persian-reshaped text to the text-change callback.
 */
package com.dalvenor.framework.components.ui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvenor.framework.Fonts.TTFFontManager;
import com.dalvenor.exhibition.R;
import com.dalvenor.framework.utils.persianutils.PersianReshape;

public class REditText extends EditText {
    /**
     * Reads no attributes, so no font is applied; call setFont afterwards if one is needed.
     */
    public REditText(Context context) {
        super(context);
    }
    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    public REditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    private void init(AttributeSet attrs) {
        // Uses the RTextView styleable: its font attribute is the font asset name.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RTextView);
        String font = a.getString(R.styleable.RTextView_font);
        if (font != null && !"".equals(font)) {
            setFont(font);
        }
        a.recycle();
    }

    /**
     * Only the string handed to the superclass callback is reshaped; nothing here calls setText,
     * so the edited content itself is unchanged.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            String s = text.toString();
            s = PersianReshape.reshape(s);
            super.onTextChanged(s, start, lengthBefore, lengthAfter);
        }

        /**
         * Builds the typeface from the named asset file and applies it with style NORMAL.
         */
        public void setFont(String font) {
            Typeface tf = TTFFontManager.createFromAsset(getContext().getAssets(), font);
            setTypeface(tf, Typeface.NORMAL);
        }



}
