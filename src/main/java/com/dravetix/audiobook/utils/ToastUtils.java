/*
 * Shows short or long toasts from a string resource id (int overloads) or literal text (String
 * overloads), always through the context from AudiobookApplication.getApplication(), so callers
 * need no Context of their own.
 */
package com.dravetix.audiobook.utils;

import android.widget.Toast;

import com.dravetix.audiobook.AudiobookApplication;

public class ToastUtils {

    public static void showToast(int text) {
        Toast.makeText(AudiobookApplication.getApplication(), text , Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(AudiobookApplication.getApplication(), text , Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int text) {
        Toast.makeText(AudiobookApplication.getApplication(), text , Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(AudiobookApplication.getApplication(), text, Toast.LENGTH_LONG).show();
    }
}
