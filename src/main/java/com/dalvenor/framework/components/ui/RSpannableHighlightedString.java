/*
 * Adds a background span and a blue foreground span over each occurrence of the highlight found by
 * a left-to-right, case-insensitive scan of the text.
 */
package com.dalvenor.framework.components.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

public class RSpannableHighlightedString extends SpannableString {

    public RSpannableHighlightedString(CharSequence text, CharSequence highlight) {
        super(text);
        // Any CharSequence is read as its plain text.
        String s = text.toString();
        String h = highlight == null ? null : highlight.toString();

        // A null or empty highlight adds no spans; an empty one would match at the same index
        // forever, since start would never advance.
        if (h != null && !"".equals(h)) {
            int start = 0;
            while (true) {
                int index = s.toLowerCase().indexOf(h.toLowerCase(), start);
                if (index < 0) { // not found, exit the loop
                    break;
                }
                setSpan(new BackgroundColorSpan(0xFFFFFF00), index,
                        index + h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSpan(new ForegroundColorSpan(Color.BLUE), index,
                        index + h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so matches never overlap: in "aaaa" with
                // highlight "aa", the spans cover 0..2 and 2..4.
                start = index + h.length();
            }
        }
    }

}
