/*
 * Robolectric tests for InterstitialManager against an AdServer started for each test. Its units
 * fill, never answer, or fall back to inter. manager builds a manager whose listeners record every
 * load, show, dismiss and video callback in events. broadcast sends a local broadcast carrying
 * TS_AD_UNIT_ID and TS_MESSAGE, then idles the main looper so receivers run. The tests follow one
 * ad from request through show, tracking and dismissal, check that only one request is in flight
 * until the load timeout, and check fallback.
 */
package com.lanvaza.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.app.ggates.vegetablesapp.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanvazaserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    private AdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        System.setProperty("lanvaza.server.url", server.url());
        server.addUnit("inter", "StandInInterstitial", "yes", null);
        server.addUnit("inter-silent", "StandInInterstitial", "never", null);
        server.addUnit("inter-fallback", "StandInInterstitial", "no", "inter");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("lanvaza.server.url");
        server.stop();
    }

    private InterstitialManager manager(String adUnitId) {
        InterstitialManager manager = new InterstitialManager(activity, adUnitId, false);
        manager.setListener(new InterstitialListener() {
            public void onInterstitialLoaded(InterstitialManager m) { events.add("loaded"); }
            public void onInterstitialFailedToLoad(InterstitialManager m, TSErrorCode errorCode) { events.add("failed " + errorCode); }
            public void onInterstitialShown(InterstitialManager m) { events.add("shown"); }
            public void onInterstitialDismissed(InterstitialManager m) { events.add("dismissed"); }
        });
        manager.setVideoListener(new VideoListener() {
            public void onInterstitialCompletedVideo(InterstitialManager m) { events.add("completed"); }
            public void onInterstitialSkippedVideo(InterstitialManager m) { events.add("skipped"); }
        });
        return manager;
    }

    private void broadcast(String action, String adUnitId, String message) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(action).putExtra("TS_AD_UNIT_ID", adUnitId).putExtra("TS_MESSAGE", message));
        // Idling lets the broadcast be handled before the next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsLoadsShowsTracksAndDismisses() {
        InterstitialManager manager = manager("inter");
        // requestAd returns true when it starts a request.
        assertTrue(manager.requestAd());
        Wait.until(() -> events.size() == 1);
        assertEquals("loaded", events.get(0));
        assertEquals("inter", server.last("/ad").get("adUnitId"));
        // The server records the size 320x480 sent with an interstitial request.
        assertEquals("320x480", server.last("/ad").get("adSize"));
        assertTrue(manager.isAdReady());

        assertTrue(manager.showAd());
        Wait.until(() -> events.size() == 2);
        assertEquals("shown", events.get(1));
        Wait.until(() -> server.count("/impression") == 1);
        // Showing consumes the loaded ad, so isAdReady stays false until another request loads.
        assertFalse(manager.isAdReady());

        // The first broadcast names another unit and produces no event. Only messages for inter
        // reach this manager's listeners, so completed appears once.
        broadcast("com.lanvaza.publisher.VIDEO", "other", "TS_VIDEO_COMPLETED");
        broadcast("com.lanvaza.publisher.VIDEO", "inter", "TS_VIDEO_COMPLETED");
        broadcast("com.lanvaza.publisher.VIDEO", "inter", "TS_VIDEO_SKIPPED");
        // The close action with TS_DISMISS_AD yields dismissed, completing the order loaded,
        // shown, completed, skipped, dismissed.
        broadcast("com.lanvaza.publisher.CLOSE", "inter", "TS_DISMISS_AD");
        assertEquals("[loaded, shown, completed, skipped, dismissed]", events.toString());
    }

    @Test
    public void guardsTheRequestInFlightUntilTheLoadTimesOut() {
        InterstitialManager manager = manager("inter-silent");
        assertTrue(manager.requestAd());
        // A second request while the first is in flight returns false, both before and after the
        // server has seen the first.
        assertFalse(manager.requestAd());
        Wait.until(() -> server.count("/ad") == 1);
        assertFalse(manager.requestAd());

        // Each poll advances the main looper by TIMEOUT_SECONDS. The timeout is a delayed message,
        // so it needs looper time, not just real time. The loop ends at the first callback.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdServer.TIMEOUT_SECONDS));
            return !events.isEmpty();
        });
        assertEquals("[failed AD_LOADING_TIMEOUT]", events.toString());
        // After the timeout the guard is cleared, and a new request reaches the server.
        assertTrue(manager.requestAd());
        Wait.until(() -> server.count("/ad") == 2);
    }

    @Test
    public void failedLoadMovesToFallback() {
        InterstitialManager manager = manager("inter-fallback");
        manager.requestAd();
        Wait.until(() -> events.size() == 1);
        assertEquals("loaded", events.get(0));
        // inter-fallback never fills, so the successful load belongs to the fallback unit, as the
        // last /ad request shows.
        assertEquals("inter", server.last("/ad").get("adUnitId"));
        assertTrue(manager.isAdReady());
    }
}
