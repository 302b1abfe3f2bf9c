/*
 * Static string helper whose one test treats null the same as an empty string.
 */
package com.dalvenor.utils.stringutils;

public class StringUtil {

    /**
     * True for null and for "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }
}
