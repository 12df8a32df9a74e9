/*
 * Robolectric tests for the free-time gate in both PayUtil copies, each of which runs the read
 * callback only when reading is allowed. The configs are fetched from the stub backend so the gate
 * knows free_minutes. endTrial sets USE_TIME so that the trial has run out. For a logged-out user,
 * both copies then toast and start LoginActivity. For a logged-in non-VIP user, each shows
 * VipDialog, whose content opens PayActivity. The reads counter shows whether a callback ran.
 */
package com.nornenix.book.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.dravetix.audiobook.AudiobookApplication;
import com.nornenix.book.R;
import com.nornenix.book.activitys.AccountTest;
import com.nornenix.book.activitys.LoginActivity;
import com.nornenix.book.activitys.PayActivity;
import com.nornenix.book.utils.dialogFragment.VipDialog;
import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.util.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LocalBackend;

/** The reading / listening gate, both copies: free minutes, then the VIP dialog or login. */
@RunWith(RobolectricTestRunner.class)
public class PayGateTest {
    private Activity activity;
    /**
     * Counts the read callbacks that ran, and every allowed read adds one.
     */
    private int reads;

    @Before
    public void setUp() throws Exception {
        LocalBackend.shared();
        AudiobookApplication.application = RuntimeEnvironment.getApplication(); // as the start sets it
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void fetchConfigs() {
        // Fetched synchronously and cached, so both gates see free_minutes.
        CacheUtils.setConfigs(HttpUtils.getInstance().getService(CommonApiService.class).configs(new BaseDto()).getData());
    }

    private void checkBoth() {
        // Runs both copies of the gate, so one allowed call adds 2 to reads.
        PayUtil.checkNeedRead(activity, () -> reads++);
        com.dravetix.audiobook.utils.PayUtil.checkNeedRead(activity, () -> reads++);
    }

    private void endTrial() {
        // Sets USE_TIME one minute past the free time. For example, free_minutes of 10 gives now
        // minus 660000 ms.
        SharePreferenceUtils.put("USE_TIME", System.currentTimeMillis() - (CacheUtils.getConfigInt("free_minutes", 0) + 1) * 60_000L);
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freeWithinTheTrialThenLoginForALoggedOutUser() {
        fetchConfigs();
        checkBoth();
        assertEquals(2, reads);
        endTrial();
        checkBoth();
        assertEquals(2, reads);
        assertEquals("请先登录/注册账号", ShadowToast.getTextOfLatestToast());
        // Each copy of the gate started its own LoginActivity, so two starts are consumed.
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void afterTheTrialALoggedInUserGetsTheVipDialogLeadingToPay() {
        AccountTest.logInNewUser("gate" + System.nanoTime() % 100000);
        fetchConfigs();
        endTrial();
        PayUtil.checkNeedRead(activity, () -> reads++);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VipDialog);
        vip.findViewById(R.id.content).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted());
        com.dravetix.audiobook.utils.PayUtil.checkNeedRead(activity, () -> reads++);
        ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted());
        // No callback ran for the logged-in non-VIP user, because both gates showed the dialog
        // instead.
        assertEquals(0, reads);
    }
}
