package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.util.Log;

/** Stand-in for the unserved reward SDK's logger (stubs/): writes to logcat. */
public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
