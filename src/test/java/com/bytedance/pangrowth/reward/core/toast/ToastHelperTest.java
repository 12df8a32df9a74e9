/*
 * Robolectric test that sends one non-empty and one empty message through ToastHelper, then
 * inspects the toasts the shadow recorded.
 */
package com.bytedance.pangrowth.reward.core.toast;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ToastHelper's job: a short toast for a message, none for an empty one. */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {
    @Test
    public void showsOnlyNonEmptyMessages() {
        ToastHelper.INSTANCE.showToast(RuntimeEnvironment.getApplication(), "Reward received");
        ToastHelper.INSTANCE.showToast(RuntimeEnvironment.getApplication(), "");
        assertEquals("Reward received", ShadowToast.getTextOfLatestToast());
        // The count matters: even if the empty message had shown a toast, the latest text alone
        // would still read the first message.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
