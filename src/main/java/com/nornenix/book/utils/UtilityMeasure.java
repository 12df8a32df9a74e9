/*
 * Derives reading line spacing from the font size; for example, size 17 gives (int) 8.5, which is
 * 8.
 */
package com.nornenix.book.utils;

public class UtilityMeasure {

    /**
     * Extra line spacing for a reading font size: half the size.
     */
    public static int getLineSpacingExtra(float fontSize) {
        return (int) (fontSize / 2);
    }
}
