/*
 * Reward-ad adapter that requests and shows nothing: both overrides only write an error log naming
 * the slot id.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;

import java.util.Map;

/**
 *  默认实现，只打印日志
 **/
public class NoneRewardAdapter extends RewardAdBase {

    public NoneRewardAdapter(String channel) {
        super(channel);
    }

    @Override
    public void loadAd(String rit, Map<String, String> mediaExtra,
                       AdLoadListener loadCallback,
                       IRewardVideoAdCallback verifyCallback) {
        // loadCallback and verifyCallback are never invoked, so no load result or reward stage is
        // ever reported to the caller.
        Logger.error("NoneReward", "load rit:" + rit + " default implementation");
    }

    @Override
    public void showAd(String rit, Context context) {
        Logger.error("NoneReward", "show rit:" + rit + " default implementation");
    }
}
