package com.bytedance.pangrowthsdk.luckycat.repackage;

import java.util.Map;

/** Stand-in for the unserved reward SDK's load listener (stubs/). */
public interface AdLoadListener {
    void onLoadFailed(int code, String message);

    void onLoaded();

    void onAdShow(Map<String, Object> mediaExtra);
}
