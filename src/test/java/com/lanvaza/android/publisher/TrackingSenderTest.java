/*
 * Checks that TrackingSender.sendTracking posts one /track request carrying the fingerprint and
 * records TSAdsTrackingSent in the SDK preferences. A second call then sends nothing.
 */
package com.lanvaza.android.publisher;

import android.app.Application;

import com.app.ggates.vegetablesapp.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lanvazaserver.AdServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrackingSenderTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        System.setProperty("lanvaza.server.url", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("lanvaza.server.url");
        server.stop();
    }

    @Test
    public void sendsTheTrackingPingOnce() {
        Application app = RuntimeEnvironment.getApplication();
        TrackingSender.sendTracking(app, "device-1");
        // The second call is made only after the flag is stored, so the single count shows that
        // the flag, not timing, stops the repeat.
        Wait.until(() -> TSUtils.getPreferences(app).getBoolean("TSAdsTrackingSent", false));
        TrackingSender.sendTracking(app, "device-1");

        assertEquals(1, server.count("/track"));
        assertEquals("device-1", server.last("/track").get("fingerprint"));
    }
}
