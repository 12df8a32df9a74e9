package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/**
 * Stand-in for the unserved reward video ad SDK's loader (stubs/): a slot with a code id gets a
 * reward video at once; a slot without one gets "no ad".
 */
public class TTAdNative {
    public static final int NO_AD = 20001;

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(NO_AD, "no ad");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        // Called before loadRewardVideoAd returns; the SDK answers later, after a network request.
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
