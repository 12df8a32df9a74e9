package com.bytedance.sdk.openadsdk;

/** Stand-in for the unserved reward video ad SDK (stubs/): see TTAdNative. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
