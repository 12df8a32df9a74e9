package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the unserved reward SDK's adapter base (stubs/): a reward adapter loads an ad for a
 * slot id (rit) and shows it. The channel is not used by the stand-in.
 */
public abstract class RewardAdBase {

    public RewardAdBase(String channel) {
    }

    public abstract void loadAd(String rit, Map<String, String> mediaExtra,
                                AdLoadListener loadCallback, IRewardVideoAdCallback verifyCallback);

    public abstract void showAd(String rit, Context context);

    /** The configured user data and the media extra as one JSON object (media extra wins). */
    protected String buildUserData(Map<String, String> userData, Map<String, String> mediaExtra) {
        Map<String, String> all = new HashMap<>();
        if (userData != null) all.putAll(userData);
        if (mediaExtra != null) all.putAll(mediaExtra);
        return new JSONObject(all).toString();
    }
}
