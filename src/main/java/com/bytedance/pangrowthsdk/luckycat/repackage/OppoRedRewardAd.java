/*
 * Loads and plays a rewarded video through the TTVfSdk manager, relaying its events to the same
 * three optional listeners and RewardData stages as OpenRedRewardAd: 1 loaded, 2 reward verified,
 * 3 shown, 4 bar clicked, 5 completed, 6 skipped, 7 closed, with the flag true for play-again
 * events. loadAd builds a screen-sized VfSlot, signals onClickShowAd, and requests the video; on
 * success it stores it in rdVideoObject and binds first-play and play-again listeners. showAd
 * plays the stored object and does nothing until a load has succeeded.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData;

import java.util.Map;

public class OppoRedRewardAd extends RewardAdBase{

    /**
     * Final; created once in the constructor from SdkContext's context and used for every request.
     */
    private final TTVfNative vfNative;
    /**
     * Null until a load succeeds; each later success replaces it, and showAd plus both onShow
     * handlers read it at call time.
     */
    private TTRdVideoObject rdVideoObject;

    public OppoRedRewardAd(String channel) {
        super(channel);
        TTVfManager vfManager = TTVfSdk.getVfManager();
        vfNative = vfManager.createVfNative(SdkContext.getContext());
    }

    /**
     * Requests one rewarded video for slot rit, with mediaExtra merged into the slot's user data
     * by buildUserData. Callbacks and rit are captured per call, but rdVideoObject is shared, so
     * if loads overlap the last success to arrive is the one showAd plays.
     */
    @Override
    public void loadAd(final String rit, final Map<String, String> mediaExtra,
                       final AdLoadListener loadCallback,
                       final IRewardVideoAdCallback verifyCallback) {

        Logger.debug("OppoRedRewardAd", "load " + rit + " loadCallback==null?" + (loadCallback==null) + " verifyCallback==null?" + (verifyCallback==null));

        //构建激励视频广告位
        VfSlot vfSlot = new VfSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setUserData(buildUserData(SdkContext.getConfig().getUserData(), mediaExtra))
                .setExpressViewAcceptedSize(DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(SdkContext.getContext())), DisplayUtils.pxToDp(DisplayUtils.getScreenHeight(SdkContext.getContext())))
                .setOrientation(1)
                .build();

        // onClickShowAd fires on every load attempt, before the request is sent, whether or not
        // the load succeeds.
        // Without a package func there is no event callback; the ad is still requested.
        final AbsExcitingAdEventCallback eventCallback = RedPackageManager.getInstance().getPackageFunc() == null ? null
                : RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        if (eventCallback != null) {
            eventCallback.onClickShowAd(rit);
        }
        // Each handler null-checks every callback, so any of them may be passed as null.
        vfNative.loadRdVideoVr(vfSlot, new TTVfNative.RdVideoVfListener() {
            // Load failure: loadCallback gets 90041 whatever the SDK code, the event callback gets
            // the SDK code and message, and verifyCallback gets 80000 with 90041. For instance an
            // SDK code of 123 appears as 123 only in the log and in onError.
            public void onError(int code, String message) {
                Logger.error("OppoRedRewardAd", "onError:" + code + " message:" + message);

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90041, message);
                }
                if (eventCallback != null) {
                    eventCallback.onError(code, message);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardFail(80000, message, 90041);
                }
            }

            // Load success. rdVideoObject is assigned first because both bind methods register
            // nothing while it is null; then onLoaded, the event callback's onRewardVideoAdLoad
            // and stage 1 follow in that order.
            public void onRdVideoVrLoad(TTRdVideoObject ad) {
               Logger.debug("OppoRedRewardAd", "onRdVideoVrLoad");
               rdVideoObject = ad;
               bindVideoAdListeners(verifyCallback, loadCallback, rit);
               bindPlayAgainVideoAdListener(verifyCallback, loadCallback, rit);

                if(loadCallback != null) {
                    loadCallback.onLoaded();
                }
                if (eventCallback != null) {
                    eventCallback.onRewardVideoAdLoad(rit);
                }
                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(1, false));
                }
            }

            // Only logged; the overload carrying the object is the one forwarded to the event
            // callback.
            public void onRdVideoCached() {
                Logger.debug("OppoRedRewardAd", "onRdVideoCached");
            }

            public void onRdVideoCached(TTRdVideoObject ttRdVideoObject) {
                Logger.debug("OppoRedRewardAd", "onRdVideoCached(TTRdVideoObject)");
                if (eventCallback != null) {
                    eventCallback.onRewardVideoCached(rit);
                }
            }
        });
    }

    /**
     * Registers the first-play listener. With no package func it returns early, so loadCallback
     * and verifyCallback then receive no playback events for this video, though loading itself
     * still succeeded.
     */
    private void bindVideoAdListeners(final IRewardVideoAdCallback verifyCallback, final AdLoadListener loadCallback, final String rit) {
        Logger.debug("OppoRedRewardAd", "bindVideoAdListeners");
        if (RedPackageManager.getInstance().getPackageFunc() == null) {
            Logger.error("OppoRedRewardAd", "open packageFunc == null");
            return;
        }
        final AbsExcitingAdEventCallback eventCallback = RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        TTRdVideoObject.RdVrInteractionListener listener = new TTRdVideoObject.RdVrInteractionListener() {

            // Stage 3; the media extra info comes from whichever object rdVideoObject holds at
            // show time.
            public void onShow() {
                Logger.debug("OppoRedRewardAd", "onAdShow");
                if(loadCallback != null && rdVideoObject != null)
                    loadCallback.onAdShow(rdVideoObject.getMediaExtraInfo());
                if (eventCallback!= null) {
                    eventCallback.onAdShow(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(3, false));
                }
            }

            // Stage 4 on a click on the video's bar.
            public void onVideoBarClick() {
                Logger.debug("OppoRedRewardAd", "onAdVideoBarClick");
                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(4, false));
                }
            }

            // Close sends stage 7 only here; the play-again listener leaves close empty.
            public void onClose() {
                Logger.debug("OppoRedRewardAd", "onAdClose");
                if (eventCallback!= null) {
                    eventCallback.onAdClose(rit);
                }
                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(7, false));
                }
            }

            // Stage 5 when the video plays to the end.
            public void onVideoComplete() {
                Logger.debug("OppoRedRewardAd", "onVideoComplete");
                if (eventCallback != null) {
                    eventCallback.onVideoComplete(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(5, false));
                }
            }

            // Playback error is surfaced to loadCallback as onLoadFailed 90041 even though loading
            // succeeded, and to verifyCallback as failure 80001 with 90041.
            public void onVideoError() {
                Logger.debug("OppoRedRewardAd", "onVideoError");
                if (eventCallback!= null) { // 视频播放错误回调
                    eventCallback.onVideoError(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90041, "onVideoError");
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardFail(80001, "onVideoError", 90041);
                }
            }

            // The event callback gets every result, true or false, with amount and name.
            public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                Logger.debug("OppoRedRewardAd", "onRdVerify:" + rewardVerify);
                if (eventCallback != null) {
                    eventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                // Stage 2 is sent only when the reward is verified. code and message are dropped.
                if (verifyCallback != null && rewardVerify) {
                    verifyCallback.onRewardSuccess(new RewardData(2, false));
                }
            }

            // Skip: loadCallback sees failure 90042 while verifyCallback sees success stage 6.
            public void onSkippedVideo() {
                Logger.debug("OppoRedRewardAd", "onSkippedVideo");
                if (eventCallback != null) { // 激励广告跳过视频回调
                    eventCallback.onSkippedVideo(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90042, "onSkippedVideo");
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(6, false));
                }
            }

            // Reward arrival is not forwarded.
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
            }
        };
        // True on the onRdVideoVrLoad path unless the SDK passed a null object.
        if (rdVideoObject != null) {
            Logger.debug("OppoRedRewardAd", "mOppoRewardVideoAd!=null");
            rdVideoObject.setRdVrInteractionListener(listener);
        }
    }

    /**
     * Registers the replay listener via setRewardPlayAgainInteractionListener, using the same
     * codes and stages with the RewardData flag true. Its log messages match the first-play
     * listener's, so replay events are told apart only by that flag.
     */
    private void bindPlayAgainVideoAdListener(final IRewardVideoAdCallback verifyCallback, final AdLoadListener loadCallback, final String rit) {
        Logger.debug("OppoRedRewardAd", "bindVideoAdListeners");
        if (RedPackageManager.getInstance().getPackageFunc() == null) {
            Logger.error("OppoRedRewardAd", "open packageFunc == null");
            return;
        }
        final AbsExcitingAdEventCallback eventCallback = RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        TTRdVideoObject.RdVrInteractionListener listener = new TTRdVideoObject.RdVrInteractionListener() {
            // Stage 3 with true marks a replay show.
            public void onShow() {
                Logger.debug("OppoRedRewardAd", "onAdShow");
                if(loadCallback != null && rdVideoObject != null)
                    loadCallback.onAdShow(rdVideoObject.getMediaExtraInfo());
                if (eventCallback!= null) {
                    eventCallback.onAdShow(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(3, true));
                }
            }

            public void onVideoBarClick() {
                Logger.debug("OppoRedRewardAd", "onAdVideoBarClick");
                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(4, true));
                }
            }

            // Empty: a replayed close sends no stage 7 and no event callback call.
            public void onClose() {
            }

            // Stage 5 with true for a completed replay.
            public void onVideoComplete() {
                Logger.debug("OppoRedRewardAd", "onVideoComplete");
                if (eventCallback!= null) {
                    eventCallback.onVideoComplete(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(5, true));
                }
            }

            // Replay error: same 90041 and 80001 codes as the first play.
            public void onVideoError() {
                Logger.debug("OppoRedRewardAd", "onVideoError");
                if (eventCallback!= null) { // 视频播放错误回调
                    eventCallback.onVideoError(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90041, "onVideoError");
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardFail(80001, "onVideoError", 90041);
                }
            }

            // Stage 2 with true is sent only for a verified replay reward; the event callback
            // still gets every result.
            public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                Logger.debug("OppoRedRewardAd", "onRdVerify:" + rewardVerify);
                if (eventCallback != null) {
                    eventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                if (verifyCallback != null && rewardVerify) {
                    verifyCallback.onRewardSuccess(new RewardData(2, true));
                }
            }

            // Same split as the first play: failure 90042 to loadCallback, success stage 6 with
            // true to verifyCallback.
            public void onSkippedVideo() {
                Logger.debug("OppoRedRewardAd", "onSkippedVideo");

                if (eventCallback != null) { // 激励广告跳过视频回调
                    eventCallback.onSkippedVideo(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90042, "onSkippedVideo");
                }
                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(6, true));
                }
            }

            public void onRewardArrived(boolean b, int i, Bundle bundle) {
            }
        };
        // Guarded the same way as the first-play listener.
        if (rdVideoObject != null) {
            Logger.debug("OppoRedRewardAd", "mOppoRewardVideoAd!=null");
            rdVideoObject.setRewardPlayAgainInteractionListener(listener);
        }
    }

    /**
     * Plays the stored video in the given Activity. A non-Activity or null context, or no
     * successful load yet, only logs an error and notifies nobody.
     */
    @Override
    public void showAd(String rit, Context context) {
        Logger.debug("OppoRedRewardAd", "show");
        if (!(context instanceof Activity)) {
            Logger.error("OppoRedRewardAd", "context is not activity or null ; show rit:" + rit  + " Error");
            return;
        }

        if (rdVideoObject != null) {
            rdVideoObject.showRdVideoVr((Activity) context);
        } else {
            Logger.error("OppoRedRewardAd", "mOppoRewardVideoAd == null");
        }
    }
}
