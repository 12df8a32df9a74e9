/*
 * Drives OpenRedRewardAd and OppoRedRewardAd under Robolectric, records every load-listener and
 * reward-callback call as a string in one shared list, and compares the whole list in order. setUp
 * initialises SdkContext and a live Activity before each test. Two tests use reflection to reach
 * the SDK ad object's private listener and call it directly.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The reward adapters' job: load a reward video for a slot, show it and report its stages. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    /**
     * Empty at the start of each test, because JUnit creates a new instance for every test method.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        SdkContext.init(RuntimeEnvironment.getApplication(), new SdkContext.Config(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void openAdLoadThenShowReportsTheReward() {
        OpenRedRewardAd ad = new OpenRedRewardAd("channel");
        ad.loadAd("rit-1", Collections.singletonMap("task", "read"), loadListener(), rewardCallback());
        ad.showAd("rit-1", activity);
        // Loading yields "loaded" and then stage 1; showing yields "shown" and then stages 3, 5, 2
        // and 7, in that order.
        assertEquals(Arrays.asList("loaded", "stage 1", "shown", "stage 3", "stage 5", "stage 2", "stage 7"), events);
    }

    @Test
    public void loadFailureReachesTheCallbacks() {
        OpenRedRewardAd ad = new OpenRedRewardAd("channel");
        ad.loadAd("", null, loadListener(), rewardCallback());
        ad.showAd("", activity);
        // An empty slot id fails the load with 90041, and the later show turns that into a reward
        // failure 80000 that carries 90041 as its detail code.
        assertEquals(Arrays.asList("load failed 90041 no ad", "reward failed 80000 no ad 90041"), events);
    }

    @Test
    public void adsLoadWhileNoPackageFuncIsSet() {
        RedPackageManager.getInstance().setPackageFunc(null);
        try {
            new OpenRedRewardAd("channel").loadAd("rit-1", null, loadListener(), rewardCallback());
            new OppoRedRewardAd("channel").loadAd("rit-1", null, loadListener(), rewardCallback());
        } finally {
            // Restored in finally, so later tests see a non-null package func even when an
            // assertion above fails.
            RedPackageManager.getInstance().setPackageFunc(() -> null);
        }
        assertEquals(Arrays.asList("loaded", "stage 1", "loaded", "stage 1"), events);
    }

    @Test
    public void aRewardTheSdkDidNotVerifyIsNotReportedVerified() throws Exception {
        OpenRedRewardAd open = new OpenRedRewardAd("channel");
        // The load listener is null, so only reward-callback events can reach the list.
        open.loadAd("rit-1", null, null, rewardCallback());
        ((TTRewardVideoAd.RewardAdInteractionListener) field(field(open, "rewardVideoAd"), "listener"))
                .onRewardVerify(false, 0, "", 1, "not verified");
        OppoRedRewardAd oppo = new OppoRedRewardAd("channel");
        oppo.loadAd("rit-1", null, null, rewardCallback());
        ((TTRdVideoObject.RdVrInteractionListener) field(field(oppo, "rdVideoObject"), "listener"))
                .onRdVerify(false, 0, "", 1, "not verified");
        // Only the stage 1 from each load appears, so the unverified reward calls added nothing.
        assertEquals(Arrays.asList("stage 1", "stage 1"), events);
    }

    /** The SDK's own listener, as the SDK would call it. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private AdLoadListener loadListener() {
        return new AdLoadListener() {
            @Override
            public void onLoadFailed(int code, String message) {
                // Code and message go into one string, so a changed code shows up as a list
                // mismatch.
                events.add("load failed " + code + " " + message);
            }

            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShow(Map<String, Object> mediaExtra) {
                events.add("shown");
            }
        };
    }

    private IRewardVideoAdCallback rewardCallback() {
        return new IRewardVideoAdCallback() {
            @Override
            public void onRewardSuccess(RewardData data) {
                // Appends " again" when playAgain is set, so a replayed stage reads "stage 3
                // again".
                events.add("stage " + data.stage + (data.playAgain ? " again" : ""));
            }

            @Override
            public void onRewardFail(int code, String message, int detailCode) {
                events.add("reward failed " + code + " " + message + " " + detailCode);
            }
        };
    }
}
