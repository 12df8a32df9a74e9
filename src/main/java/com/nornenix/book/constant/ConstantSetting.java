/*
 * Integer reader settings: five light-type codes, a maximum and a mutable current front size, a
 * chapter count and a first wait time.
 */
package com.nornenix.book.constant;

public class ConstantSetting {

    public static final int LIGHTTYPE_1 = 1;
    public static final int LIGHTTYPE_2 = 2;
    public static final int LIGHTTYPE_3 = 3;
    public static final int LIGHTTYPE_4 = 4;
    public static final int LIGHTTYPE_5 = 5;

    public static final int MAX_FRONT = 8;
    public static final int adShowChapterCounts = 10;
    public static int frontSize = 16;

    public static final int first_WaitTime = 500;
}
