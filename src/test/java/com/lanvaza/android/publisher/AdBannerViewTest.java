/*
 * Robolectric tests for AdBannerView against an AdServer that is started for each test and reached
 * through the lanvaza.server.url property. setUp registers three banner units: one that fills, one
 * that does not, and one that does not but falls back to banner. showBanner attaches a view whose
 * listener appends each callback to events. idleFor advances the main looper clock, which makes
 * timed refreshes fire. The tests cover loading, refresh timing, pausing while the screen is off,
 * hidden or expanded states, fallback, and error codes.
 */
package com.lanvaza.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

    private AdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        System.setProperty("lanvaza.server.url", server.url());
        server.addUnit("banner", "StandInBanner", "yes", null);
        server.addUnit("banner-nofill", "StandInBanner", "no", null);
        server.addUnit("banner-fallback", "StandInBanner", "no", "banner");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping the server keeps one test's server away from the next
        // test.
        System.clearProperty("lanvaza.server.url");
        server.stop();
    }

    private AdBannerView showBanner(String adUnitId) {
        AdBannerView view = new AdBannerView(activity, adUnitId);
        view.setAdViewListener(new AdViewListener() {
            public void onAdViewLoaded(AdBannerView adView) { events.add("loaded"); }
            public void onAdViewExpanded(AdBannerView adView) { events.add("expanded"); }
            public void onAdViewCollapsed(AdBannerView adView) { events.add("collapsed"); }
            public void onAdViewFailedToLoad(AdBannerView adView, TSErrorCode errorCode) { events.add("failed " + errorCode); }
        });
        activity.setContentView(view);
        // Idling runs the attach work queued by setContentView before the test calls loadAd.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private void idleFor(int seconds) {
        // Moving the main looper's clock forward runs any delayed messages due within that span,
        // so refresh timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loadsTracksRefreshesAtIntervalAndPausesWhileScreenOff() {
        AdBannerView view = showBanner("banner");
        view.loadAd();
        Wait.until(() -> events.size() == 1);
        assertEquals("loaded", events.get(0));
        assertEquals(1, view.getChildCount());
        assertEquals("banner", server.last("/ad").get("adUnitId"));
        // The impression arrives separately after the load callback, so the test waits for it
        // instead of asserting at once.
        Wait.until(() -> server.count("/impression") == 1);

        // One second short of REFRESH_SECONDS there is still only one request. One more second
        // reaches the interval, and a second load follows.
        idleFor(AdServer.REFRESH_SECONDS - 1);
        assertEquals(1, server.count("/ad"));
        idleFor(1);
        Wait.until(() -> events.size() == 2);
        assertEquals(2, server.count("/ad"));
        Wait.until(() -> server.count("/impression") == 2);

        // After screen off, two full intervals pass with no request, so refreshing is paused.
        // USER_PRESENT resumes it, and one interval later the third load arrives.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(AdServer.REFRESH_SECONDS * 2);
        assertEquals(2, server.count("/ad"));

        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(AdServer.REFRESH_SECONDS);
        Wait.until(() -> events.size() == 3);
        assertEquals(3, server.count("/ad"));
    }

    @Test
    public void requestsNothingWhileHiddenOrExpandedOnScreen() {
        AdBannerView view = showBanner("banner");
        view.loadAd();
        // The window is hidden right after loadAd. The first load still completes, but no refresh
        // follows through two intervals.
        view.dispatchWindowVisibilityChanged(View.GONE);
        Wait.until(() -> events.size() == 1);
        idleFor(AdServer.REFRESH_SECONDS * 2);

        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Once expanded, even an explicit loadAd sends nothing. A second of real time lets any
        // stray request appear before the count is checked.
        view.onBannerExpanded();
        view.loadAd();
        long end = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > end);
        assertEquals("[loaded, expanded]", events.toString());
        assertEquals(1, server.count("/ad"));
    }

    @Test
    public void failedBannerMovesToFallbackElseReportsFailure() {
        AdBannerView view = showBanner("banner-fallback");
        view.loadAd();
        Wait.until(() -> events.size() == 1);
        assertEquals("loaded", events.get(0));
        // The last request names banner, so the no-fill unit moved to its fallback, and the
        // listener saw only the fallback's success.
        assertEquals("banner", server.last("/ad").get("adUnitId"));
        assertEquals(1, view.getChildCount());

        events.clear();
        // destroy releases the first view before a new one replaces it as content.
        view.destroy();
        view = showBanner("banner-nofill");
        view.loadAd();
        Wait.until(() -> events.size() == 1);
        // banner-nofill has no fallback, so the failure reaches the listener as NO_VALID_AD and no
        // child is added.
        assertEquals("failed NO_VALID_AD", events.get(0));
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void missingAdUnitAndNoNetworkAreReported() {
        showBanner(null).loadAd();
        // No wait comes before this check, so a null unit id is reported during the loadAd call
        // itself.
        assertEquals("failed INVALID_AD_UNIT_ID", events.get(0));

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        showBanner("banner").loadAd();
        assertEquals("failed NO_INTERNET", events.get(1));
        // No /ad request was counted, so the network check happens before any request.
        assertEquals(0, server.count("/ad"));
    }
}
