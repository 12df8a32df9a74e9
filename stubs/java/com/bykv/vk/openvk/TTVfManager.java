package com.bykv.vk.openvk;

import android.content.Context;

/** Stand-in for the unserved (renamed) reward video ad SDK's manager (stubs/). */
public class TTVfManager {
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative();
    }
}
