package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.content.Context;

import java.util.Map;

/** Stand-in for the unserved reward SDK's context holder (stubs/): the host sets it with init. */
public class SdkContext {
    private static Context context;
    private static Config config = new Config(null);

    public static void init(Context context, Config config) {
        SdkContext.context = context;
        SdkContext.config = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }

    /** The host's settings; user data goes with every ad request. */
    public static class Config {
        private final Map<String, String> userData;

        public Config(Map<String, String> userData) {
            this.userData = userData;
        }

        public Map<String, String> getUserData() {
            return userData;
        }
    }
}
