/*
 * Type-dispatching wrapper over one preferences file, book_config. initSharePreference must run
 * first, since get and put use the static sp and fail while it is unset.
 */
package com.nornenix.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings such as "isReadPrivacy". get returns the stored value in the type of its default.
 */
public class SharePreferenceUtils {
    private static SharedPreferences sp;

    public static void initSharePreference(Context context) {
        sp = context.getSharedPreferences("book_config", Context.MODE_PRIVATE);
    }

    /**
     * The runtime type of the default picks the getter, so the caller must pass a default of the
     * stored type; for example, get("isReadPrivacy", false) returns a Boolean.
     */
    public static Object get(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any other type, including a null default, reads as a string, and a non-null default is
        // passed as its toString.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    /**
     * The value's runtime type picks the putter, mirroring get, so a value written as an Integer
     * must later be read with an Integer default.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while the new value is visible to get at once.
        editor.apply();
    }
}
