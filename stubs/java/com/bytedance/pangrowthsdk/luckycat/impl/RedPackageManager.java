package com.bytedance.pangrowthsdk.luckycat.impl;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;

/**
 * Stand-in for the unserved reward SDK's manager (stubs/): its functions provide no raw ad event
 * callback; a host may set other functions, or none.
 */
public class RedPackageManager {
    private static final RedPackageManager INSTANCE = new RedPackageManager();
    private PackageFunc packageFunc = () -> null;

    public static RedPackageManager getInstance() {
        return INSTANCE;
    }

    public PackageFunc getPackageFunc() {
        return packageFunc;
    }

    public void setPackageFunc(PackageFunc packageFunc) {
        this.packageFunc = packageFunc;
    }

    public interface PackageFunc {
        AbsExcitingAdEventCallback excitingAdEventCallbackProvider();
    }
}
