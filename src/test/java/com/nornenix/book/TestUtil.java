/*
 * Polls a condition until it holds, idling the main looper before each check, and fails with an
 * AssertionError after ten seconds of wall-clock time.
 */
package com.nornenix.book;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Waits for work answered on the main looper (HTTP callbacks, posted events). */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first lets callbacks that background threads posted to the main looper run
            // before the condition is read.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The limit is measured in wall-clock time, not looper time. The 10 ms sleep gives
            // background threads time to post.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
