package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the unserved reward video ad SDK's loaded ad (stubs/): showing it plays the video
 * through at once (shown, complete, reward verified, closed). There is no play-again.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void showRewardVideoAd(Activity activity) {
        // Without a listener nothing shows, unlike the SDK.
        if (listener == null) return;
        listener.onAdShow();
        listener.onVideoComplete();
        // Fixed amount and name; the SDK reports the configured reward.
        listener.onRewardVerify(true, 1, "reward", 0, "");
        listener.onAdClose();
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onSkippedVideo();

        void onRewardArrived(boolean verified, int rewardType, Bundle extra);
    }
}
