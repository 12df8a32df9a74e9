/*
 * Reads values from a separate private preferences file, EditConfig, through the application
 * context, so no activity is needed.
 */
package com.nornenix.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornenix.book.application.MyApplication;

/**
 * Developer overrides ("interFacePort", "proxyIp") kept in their own preferences file.
 */
public class EditSharedPreferences {
    public static final String CONFIG_NAME = "EditConfig";

    /**
     * Looked up on each call; for the same name the system returns the same shared instance.
     */
    private static SharedPreferences getConfig() {
        return MyApplication.getAppContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static int readIntFromConfig(String key, int defValue) {
        return getConfig().getInt(key, defValue);
    }

    public static String readStringFromConfig(String key) {
        // A missing key yields an empty string, never null.
        return getConfig().getString(key, "");
    }
}
