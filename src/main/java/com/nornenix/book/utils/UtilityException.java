/*
 * Central sink for caught exceptions: logs each one with its stack trace under the
 * UtilityException tag.
 */
package com.nornenix.book.utils;

import android.util.Log;

public class UtilityException {

    public static void catchException(Throwable ex) {
        Log.e("UtilityException", "caught", ex);
    }
}
