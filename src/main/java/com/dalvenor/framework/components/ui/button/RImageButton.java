/*
 * Compound button laid out as a vertical LinearLayout with an image above a text label, both built
 * in code and configured from the RImageButton XML attributes. initComponents must run before
 * init, because init writes into the two child views it creates. The one-argument constructor
 * builds the children but applies no attributes, leaving the label empty and the image unset.
 */
package com.dalvenor.framework.components.ui.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenor.exhibition.R;
import com.dalvenor.framework.components.ui.textview.RTextView;

public class RImageButton extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public RImageButton(Context context) {
        super(context);
        initComponents(context);
    }

    public RImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents(context);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponents(context);
        init(attrs);
    }

    private void initComponents(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        // Height 0 with weight 1 makes the image take whatever vertical space the label leaves, so
        // the label keeps its full wrapped size.
        LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f);
        imageView.setLayoutParams(imageParams);

        textView = new RTextView(context);
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);

        addView(imageView);
        addView(textView);
    }

    private void init(AttributeSet attrs) {
        // The text size is in px, 10 by default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RImageButton);

        textView.setText(a.getString(R.styleable.RImageButton_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.RImageButton_textSize, 10));
        textView.setTextColor(a.getColor(R.styleable.RImageButton_textColor, Color.BLACK));
        // Non-clickable children don't consume touches, so presses on the label or image reach
        // this layout's own click handling.
        textView.setClickable(false);

        // Lets the image view resize to keep the drawable's aspect ratio within the weighted
        // height.
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(a.getDrawable(R.styleable.RImageButton_src));
        imageView.setClickable(false);

        a.recycle();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
