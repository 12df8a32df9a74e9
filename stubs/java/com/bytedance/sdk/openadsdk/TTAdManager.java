package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the unserved reward video ad SDK's manager (stubs/). */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
