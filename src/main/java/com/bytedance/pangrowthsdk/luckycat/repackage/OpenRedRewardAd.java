/*
 * Loads and plays a rewarded video through the TTAdSdk ad manager and relays its events to up to
 * three optional listeners: the AdLoadListener, the IRewardVideoAdCallback as numbered RewardData
 * stages, and the event callback supplied by RedPackageManager's package func. loadAd builds a
 * screen-sized vertical AdSlot, signals onClickShowAd, and requests the ad; on success it stores
 * the ad in rewardVideoAd and registers a first-play and a play-again interaction listener. showAd
 * plays whatever rewardVideoAd holds, so it only works after a successful load. Stages used: 1
 * loaded, 2 reward verified, 3 shown, 4 bar clicked, 5 completed, 6 skipped, 7 closed; the flag is
 * true for play-again events.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData;

import java.util.Map;

class OpenRedRewardAd extends RewardAdBase {

    /**
     * Created once in the constructor and reused for every loadAd request.
     */
    private TTAdNative adNative;
    /**
     * Null until the first successful load; each later successful load overwrites it, so showAd
     * and the onAdShow handlers work on the most recently loaded ad.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * The ad native is built from SdkContext's context, not from a caller-supplied one; loadAd
     * later sends all requests through it.
     */
    public OpenRedRewardAd(String channel) {
        super(channel);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        adNative = ttAdManager.createAdNative(SdkContext.getContext());
    }

    /**
     * Plays the stored ad in the given Activity. Nothing is played and no listener is notified
     * when the context is not an Activity or when no load has succeeded yet; both cases only log
     * an error.
     */
    @Override
    public void showAd(String rit, final Context context) {
        Logger.debug("openRedReward","show");
        // instanceof is false for null, so a null context is rejected here as well.
        if (!(context instanceof Activity)) {
            Logger.error("openRedReward", "context is not activity or null ; show rit:" + rit + " Error");
            return;
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd((Activity) context);
        } else {
            Logger.error("openRedReward", "show mTTRewardVideoAd==null");
        }
    }

    /**
     * Requests one rewarded ad for slot rit. The three callbacks and rit are captured by this
     * call's listeners, while rewardVideoAd is shared, so with overlapping loads the success that
     * arrives last decides what showAd plays. mediaExtra is merged with the config's user data by
     * buildUserData into the slot's user data.
     */
    @Override
    public void loadAd(final String rit, final Map<String, String> mediaExtra,
                       final AdLoadListener loadCallback,
                       final IRewardVideoAdCallback verifyCallback) {
        Logger.debug("openRedReward", "load " + rit + " loadCallback==null?" + (loadCallback==null) + " verifyCallback==null?" + (verifyCallback==null));
        //构建激励视频广告位
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setUserData(buildUserData(SdkContext.getConfig().getUserData(), mediaExtra))
                .setExpressViewAcceptedSize(DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(SdkContext.getContext())), DisplayUtils.pxToDp(DisplayUtils.getScreenHeight(SdkContext.getContext())))
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // onClickShowAd fires on every load attempt, before the request is sent, whether or not
        // the load later succeeds.
        // Without a package func there is no event callback; the ad is still requested.
        final AbsExcitingAdEventCallback eventCallback = RedPackageManager.getInstance().getPackageFunc() == null ? null
                : RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        if (eventCallback != null) {
            eventCallback.onClickShowAd(rit);
        }
        // Every handler below null-checks each callback, so any of loadCallback, verifyCallback
        // and the event callback may be null.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Load failure. The SDK's own code goes only to the log, the report and the event
            // callback; loadCallback always receives 90041 and verifyCallback receives 80000 with
            // 90041 as its last argument. For example, an SDK code of 123 reaches eventCallback as
            // 123 but loadCallback as 90041.
            @Override
            public void onError(int code, String message) {
                Logger.error("openRedReward", "onError:" + code + " message:" + message);

                //打点上报：激励广告请求失败
                AdEventReporter.reportLoadFailed(code, message, rit);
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

            // Load success. rewardVideoAd must be assigned before the two bind calls, because both
            // skip registering a listener while it is null; after binding, the listeners are told
            // in order: loadCallback.onLoaded, the event callback, then stage 1 on verifyCallback.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.debug("openRedReward", "onRewardVideoAdLoad");
                //打点上报上报：激励广告请求成功
                AdEventReporter.reportLoadSuccess(rit);
                rewardVideoAd = ad;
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

            // The no-argument cache signal is only logged; only the variant carrying the ad is
            // forwarded to the event callback.
            @Override
            public void onRewardVideoCached() {
                Logger.debug("openRedReward", "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Logger.debug("openRedReward", "onRewardVideoCached(TTRewardVideoAd)");
                if (eventCallback != null) {
                    eventCallback.onRewardVideoCached(rit);
                }
            }
        });
    }

    /**
     * Registers the first-play interaction listener on rewardVideoAd. When the package func is
     * null it returns before registering anything, so after such a load neither loadCallback nor
     * verifyCallback hears show, click, complete, reward, skip, close or error events.
     */
    private void bindVideoAdListeners(final IRewardVideoAdCallback verifyCallback, final AdLoadListener loadCallback, final String rit) {
        Logger.debug("openRedReward", "bindVideoAdListeners");
        if (RedPackageManager.getInstance().getPackageFunc() == null) {
            Logger.error("openRedReward", "open packageFunc == null");
            return;
        }
        // Fetched anew here; each handler null-checks it.
        final AbsExcitingAdEventCallback eventCallback = RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        TTRewardVideoAd.RewardAdInteractionListener listener = new TTRewardVideoAd.RewardAdInteractionListener() {
            // Stage 3. loadCallback gets the media extra info of whatever rewardVideoAd holds when
            // the show happens, not necessarily the ad this listener was bound to if a later load
            // replaced it.
            @Override
            public void onAdShow() {
                Logger.debug("openRedReward", "onAdShow");
                if (loadCallback != null && rewardVideoAd != null) {
                    loadCallback.onAdShow(rewardVideoAd.getMediaExtraInfo());
                }
                if (eventCallback != null) {
                    eventCallback.onAdShow(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(3, false));
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.debug("openRedReward", "onAdVideoBarClick");
                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(4, false));
                }
            }

            // Stage 7 is sent only from this first-play listener; the play-again listener ignores
            // close.
            @Override
            public void onAdClose() {
                Logger.debug("openRedReward", "onAdClose");
                if (eventCallback != null) { // 激励广告关闭回调
                    eventCallback.onAdClose(rit);
                }
                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(7, false));
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.debug("openRedReward", "onVideoComplete");
                if (eventCallback != null) { // 视频播放完毕回调
                    eventCallback.onVideoComplete(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(5, false));
                }
            }

            // A playback error after a successful load is still reported to loadCallback as
            // onLoadFailed with 90041, and to verifyCallback as failure 80001 with 90041.
            @Override
            public void onVideoError() {
                Logger.debug("openRedReward", "onVideoError");
                if (eventCallback != null) { // 视频播放错误回调
                    eventCallback.onVideoError(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90041, "onVideoError");
                }
                if (verifyCallback != null) {
                    verifyCallback.onRewardFail(80001, "onVideoError", 90041);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                //获取到单次奖励信息
                Logger.debug("openRedReward", "rewardVerify:" + rewardVerify);

                // The event callback receives every verify result, verified or not, with amount
                // and name but without code or message.
                if (eventCallback != null) {
                    eventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                // Stage 2 is sent only when the reward is verified. code and message are dropped.
                if (verifyCallback != null && rewardVerify) {
                    verifyCallback.onRewardSuccess(new RewardData(2, false));
                }
            }

            // A skip is a failure 90042 for loadCallback but a success with stage 6 for
            // verifyCallback; both are sent.
            @Override
            public void onSkippedVideo() {
                Logger.debug("openRedReward", "onSkippedVideo");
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

            // Empty: arrival events are not forwarded to any callback.
            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
            }
        };

        // Reached right after onRewardVideoAdLoad assigns the field, so this check fails only when
        // the SDK delivered a null ad.
        if (rewardVideoAd != null) {
            Logger.debug("openRedReward", "mTTRewardVideoAd==null?" + (rewardVideoAd == null));
            rewardVideoAd.setRewardAdInteractionListener(listener);
        }
    }

    /**
     * Registers the play-again listener through setRewardPlayAgainInteractionListener. It sends
     * the same codes and stages as the first-play listener with the RewardData flag set to true,
     * except that close is ignored; it also registers nothing when the package func is null.
     */
    private void bindPlayAgainVideoAdListener(final IRewardVideoAdCallback verifyCallback, final AdLoadListener loadCallback, final String rit) {
        Logger.debug("openRedReward", "bindVideoAdListeners");
        if (RedPackageManager.getInstance().getPackageFunc() == null) {
            Logger.error("openRedReward", "open packageFunc == null");
            return;
        }
        final AbsExcitingAdEventCallback eventCallback = RedPackageManager.getInstance().getPackageFunc().excitingAdEventCallbackProvider();
        TTRewardVideoAd.RewardAdInteractionListener listener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.debug("openRedReward", "onAdShow Again");

                if (loadCallback != null && rewardVideoAd != null) {
                    loadCallback.onAdShow(rewardVideoAd.getMediaExtraInfo());
                }
                if (eventCallback != null) {
                    eventCallback.onAdShow(rit);
                }

                // Stage 3 with true, so verifyCallback can tell a replay's show from the first one
                // by this flag.
                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(3, true));
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.debug("openRedReward", "onAdVideoBarClick Again");
                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(4, true));
                }
            }

            // Empty, so closing a replay sends no stage 7 and no onAdClose to the event callback.
            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoComplete() {
                Logger.debug("openRedReward", "onVideoComplete Again");
                if (eventCallback != null) { // 视频播放完毕回调
                    eventCallback.onVideoComplete(rit);
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(5, true));
                }
            }

            @Override
            public void onVideoError() {
                Logger.debug("openRedReward", "onVideoError Again");
                if (eventCallback != null) { // 视频播放错误回调
                    eventCallback.onVideoError(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90041, "onVideoError Again");
                }

                // Same 80001 and 90041 failure as on first play; only the loadCallback message
                // differs.
                if (verifyCallback != null) {
                    verifyCallback.onRewardFail(80001, "onVideoError", 90041);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                //获取到单次奖励信息
                Logger.debug("openRedReward", "rewardVerify Again:" + rewardVerify);

                if (eventCallback != null) {
                    eventCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, rit);
                }
                // Stage 2 for a replay, again sent only when the reward is verified.
                if (verifyCallback != null && rewardVerify) {
                    verifyCallback.onRewardSuccess(new RewardData(2, true));
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.debug("openRedReward", "onSkippedVideo Again");
                if (eventCallback != null) { // 激励广告跳过视频回调
                    eventCallback.onSkippedVideo(rit);
                }

                if (loadCallback != null) {
                    loadCallback.onLoadFailed(90042, "onSkippedVideo Again");
                }

                if (verifyCallback != null) {
                    verifyCallback.onRewardSuccess(new RewardData(6, true));
                }
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
            }
        };
        // Skipped when no ad is stored, which cannot happen on the onRewardVideoAdLoad path unless
        // the ad passed in was null.
        if (rewardVideoAd != null) {
            Logger.debug("openRedReward", "mTTRewardVideoAd==null?" + (rewardVideoAd == null));
            rewardVideoAd.setRewardPlayAgainInteractionListener(listener);
        }
    }
}
