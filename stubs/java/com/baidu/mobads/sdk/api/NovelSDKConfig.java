package com.baidu.mobads.sdk.api;

import android.app.Application;

/** Stand-in for the unserved content SDK's novel module (stubs/): remembers that it was attached. */
public class NovelSDKConfig {
    private static boolean init;

    public static void attachBaseContext(Application application, String appsid, String appName) {
        // Ignores all three arguments.
        init = true;
    }

    public static boolean isInitNovelSDK() {
        return init;
    }
}
