/*
 * Polls a condition for up to 10 s, draining queued main-looper work before each check so that
 * callbacks posted from background threads can run, and sleeping 20 ms between failed checks.
 */
package com.app.ggates.vegetablesapp;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Test helper: runs the main looper until a condition holds (Volley answers on its own threads).
public final class Wait {

    private Wait() {
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep fail the test here; the
            // timeout's AssertionError is an Error, so it escapes the catch unchanged.
            throw new AssertionError(e);
        }
    }
}
