/*
 * Shows a short toast from a string resource using the application context, so callers need no
 * activity.
 */
package com.nornenix.book.utils;

import android.widget.Toast;

import com.nornenix.book.application.MyApplication;

public class UtilityToasty {

    public static void warning(int resId) {
        Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
