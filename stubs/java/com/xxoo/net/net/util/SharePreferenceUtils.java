/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): the library's SharedPreferences store; get returns the type of its default. */
package com.xxoo.net.net.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("xxoo_net", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object def) {
        if (def instanceof Long) {
            return preferences.getLong(key, (Long) def);
        } else if (def instanceof Integer) {
            return preferences.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return preferences.getFloat(key, (Float) def);
        }
        return preferences.getString(key, def == null ? null : def.toString());
    }
}
