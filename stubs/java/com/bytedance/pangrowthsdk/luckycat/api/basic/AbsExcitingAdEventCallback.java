/*
 * Each hook has an empty body, so subclasses override only the events they handle.
 */
package com.bytedance.pangrowthsdk.luckycat.api.basic;

/** Stand-in for the unserved reward SDK's raw ad event callback (stubs/): override what you need. */
public abstract class AbsExcitingAdEventCallback {
    public void onClickShowAd(String rit) {
    }

    public void onError(int code, String message) {
    }

    public void onRewardVideoAdLoad(String rit) {
    }

    public void onRewardVideoCached(String rit) {
    }

    public void onAdShow(String rit) {
    }

    public void onAdVideoBarClick(String rit) {
    }

    public void onAdClose(String rit) {
    }

    public void onVideoComplete(String rit) {
    }

    public void onVideoError(String rit) {
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, String rit) {
    }

    public void onSkippedVideo(String rit) {
    }
}
