package com.bykv.vk.openvk;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the unserved (renamed) reward video ad SDK's loaded ad (stubs/): showing it plays
 * the video through at once (shown, complete, reward verified, closed). There is no play-again.
 */
public class TTRdVideoObject {
    private RdVrInteractionListener listener;

    public void showRdVideoVr(Activity activity) {
        // Without a listener nothing shows, unlike the SDK.
        if (listener == null) return;
        listener.onShow();
        listener.onVideoComplete();
        // Fixed amount and name; the SDK reports the configured reward.
        listener.onRdVerify(true, 1, "reward", 0, "");
        listener.onClose();
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.emptyMap();
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RdVrInteractionListener listener) {
    }

    /** The events the stand-in reports (the app's listeners hold the SDK's other ones too). */
    public interface RdVrInteractionListener {
        void onShow();

        void onVideoComplete();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onClose();
    }
}
