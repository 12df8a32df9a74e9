/*
 * Thin wrapper over one private preferences file. getInstance builds a new wrapper on every call,
 * but all of them read and write the same file, so values are shared between instances.
 */
package com.dravetix.baidustory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the Baidu story part, in their own preferences file.
 */
public class SharedPreUtils {
    private final SharedPreferences sp;

    private SharedPreUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("baidu_story", Context.MODE_PRIVATE);
    }

    public static SharedPreUtils getInstance(Context context) {
        return new SharedPreUtils(context);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value is visible in memory to the
        // next getString at once.
        sp.edit().putString(key, value).apply();
    }
}
