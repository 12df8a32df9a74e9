package com.bykv.vk.openvk;

/** Stand-in for the unserved (renamed) reward video ad SDK (stubs/): see TTVfNative. */
public class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager();

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
