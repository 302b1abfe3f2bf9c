/*
 * Loads typefaces from the app's bundled assets, looking up each given file name inside a fixed
 * fonts folder.
 */
package com.dalvenor.framework.Fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TTFFontManager {

    private static final String FONT_FOLDER_PATH = "fonts";

    /**
     * @param fontpath fontname.ttf
     * @return Typeface
     */
    public static Typeface createFromAsset(AssetManager asset, String fontpath) {
        // A name such as "a.ttf" resolves to "fonts/a.ttf".
        return Typeface.createFromAsset(asset, FONT_FOLDER_PATH+"/"+fontpath);
    }
}
