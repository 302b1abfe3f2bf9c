/*
 * Maps each letter found in the LETTERS table to one of its presentation forms, chosen by whether
 * its neighbours join to it. Any other character is copied unchanged and breaks joining on both
 * sides. The result has the same length as the input, one char out for each char in.
 */
package com.dalvenor.framework.utils.persianutils;

/**
 * Turns Persian and Arabic letters into their contextual presentation forms (isolated, final,
 * initial, medial) by their neighbours, for displays that do not shape text themselves.
 */
public class PersianReshape {

    /**
     * Each row: a letter, its isolated presentation form and how many forms follow from it, in the
     * order isolated, final, initial, medial. Letters with two forms join only to the right, so
     * they end a word's joining; hamza has one form and joins to neither side.
     */
    private static final char[][] LETTERS = {
            {'\u0621', '\uFE80', 1}, {'\u0622', '\uFE81', 2}, {'\u0623', '\uFE83', 2},
            {'\u0624', '\uFE85', 2}, {'\u0625', '\uFE87', 2}, {'\u0626', '\uFE89', 4},
            {'\u0627', '\uFE8D', 2}, {'\u0628', '\uFE8F', 4}, {'\u0629', '\uFE93', 2},
            {'\u062A', '\uFE95', 4}, {'\u062B', '\uFE99', 4}, {'\u062C', '\uFE9D', 4},
            {'\u062D', '\uFEA1', 4}, {'\u062E', '\uFEA5', 4}, {'\u062F', '\uFEA9', 2},
            {'\u0630', '\uFEAB', 2}, {'\u0631', '\uFEAD', 2}, {'\u0632', '\uFEAF', 2},
            {'\u0633', '\uFEB1', 4}, {'\u0634', '\uFEB5', 4}, {'\u0635', '\uFEB9', 4},
            {'\u0636', '\uFEBD', 4}, {'\u0637', '\uFEC1', 4}, {'\u0638', '\uFEC5', 4},
            {'\u0639', '\uFEC9', 4}, {'\u063A', '\uFECD', 4}, {'\u0641', '\uFED1', 4},
            {'\u0642', '\uFED5', 4}, {'\u0643', '\uFED9', 4}, {'\u0644', '\uFEDD', 4},
            {'\u0645', '\uFEE1', 4}, {'\u0646', '\uFEE5', 4}, {'\u0647', '\uFEE9', 4},
            {'\u0648', '\uFEED', 2}, {'\u0649', '\uFEEF', 2}, {'\u064A', '\uFEF1', 4},
            {'\u067E', '\uFB56', 4}, {'\u0686', '\uFB7A', 4}, {'\u0698', '\uFB8A', 2},
            {'\u06A9', '\uFB8E', 4}, {'\u06AF', '\uFB92', 4}, {'\u06CC', '\uFBFC', 4}};

    /**
     * Offsets added to a row's isolated form, so they rely on the forms being consecutive in the
     * order the table comment gives.
     */
    private static final int ISOLATED = 0;
    private static final int FINAL = 1;
    private static final int INITIAL = 2;
    private static final int MEDIAL = 3;

    public static String reshape(String text) {
        // null gives null, and an empty string gives an empty string.
        if (text == null)
            return null;
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            // find scans the whole table, so each letter costs up to three scans, counting its two
            // neighbours.
            char[] letter = find(text.charAt(i));
            if (letter == null) {
                result.append(text.charAt(i));
                continue;
            }
            // Only the immediate neighbours count: a space or any character outside the table
            // between two letters stops them joining.
            char[] previous = i > 0 ? find(text.charAt(i - 1)) : null;
            char[] next = i + 1 < text.length() ? find(text.charAt(i + 1)) : null;
            // Joins backward only if the previous letter has four forms and this one has more than
            // one, so after a four-form letter a two-form letter takes its final form.
            boolean joinsPrevious = previous != null && previous[2] == 4 && letter[2] > 1;
            // Joins forward only if this letter has four forms and the next has more than one, so
            // a two-form letter never takes initial or medial and a one-form letter never joins.
            boolean joinsNext = next != null && next[2] > 1 && letter[2] == 4;
            int form = ISOLATED;
            if (joinsPrevious && joinsNext)
                form = MEDIAL;
            else if (joinsPrevious)
                form = FINAL;
            else if (joinsNext)
                form = INITIAL;
            // The form is an offset: for a four-form row, medial is the isolated char plus 3; a
            // two-form row only ever gets 0 or 1.
            result.append((char) (letter[1] + form));
        }
        return result.toString();
    }

    private static char[] find(char c) {
        for (char[] letter : LETTERS) {
            if (letter[0] == c)
                return letter;
        }
        return null;
    }
}
