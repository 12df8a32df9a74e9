/* Replacement for the unserved com.renrui.libraries library (stubs/): click debounce. */
package com.renrui.libraries.util;

import android.os.SystemClock;

public class LibUtility {

    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    /** True when called again 1 to 499 ms after the last accepted click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long sinceLast = now - lastClickTime;
        if (sinceLast > 0 && sinceLast < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
