package com.bytedance.pangrowthsdk.luckycat.repackage;

/** Stand-in for the unserved reward SDK's analytics reporter (stubs/): logs, sends nothing. */
public class AdEventReporter {
    public static void reportLoadFailed(int code, String message, String rit) {
        Logger.debug("AdEventReporter", "load failed " + rit + " " + code + " " + message);
    }

    public static void reportLoadSuccess(String rit) {
        Logger.debug("AdEventReporter", "load success " + rit);
    }
}
