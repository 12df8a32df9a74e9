/*
 * Returns the app's label as the system shows it, loaded through the package manager from this
 * package's application info.
 */
package com.dravetix.baidustory.util;

import android.content.Context;

public class PublicUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
