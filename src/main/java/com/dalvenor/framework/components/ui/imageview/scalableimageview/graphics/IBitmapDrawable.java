package com.dalvenor.framework.components.ui.imageview.scalableimageview.graphics;

import android.graphics.Bitmap;

/**
 * Drawable that exposes its backing bitmap.
 */
public interface IBitmapDrawable {
    /**
     * Lets callers reach the backing pixels without casting to BitmapDrawable.
     */
    Bitmap getBitmap();	
}
