package com.bytedance.ug.sdk.luckycat.api.callback;

/** Stand-in for the unserved reward SDK's reward callback (stubs/). */
public interface IRewardVideoAdCallback {
    void onRewardSuccess(RewardData data);

    void onRewardFail(int code, String message, int detailCode);
}
