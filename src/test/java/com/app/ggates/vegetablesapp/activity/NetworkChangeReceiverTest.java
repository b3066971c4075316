/*
 * Checks how NetworkChangeReceiver reacts to connectivity broadcasts, which the test delivers by
 * calling onReceive directly. With a screen's error stored in PrefsHelper, a broadcast while
 * offline does nothing and one while online finishes that screen and starts it again. Once the
 * error is cleared, nothing happens. The home screen is built first so there is a live activity to
 * restart.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void restartsTheScreenWhoseErrorIsStored() {
        BackendServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        HomePageBuyer home = Robolectric.buildActivity(HomePageBuyer.class).setup().get();
        // HomeError marks the home screen as the one whose load failed.
        PrefsHelper.setConnectionError(app, "HomeError");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Kept so the connected state can be restored after no network is simulated.
        android.net.NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetworkChangeReceiver().onReceive(app, change);
        assertFalse(home.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(up);
        // Drops the start intents left over from setup, so the next intent read is the receiver's
        // restart.
        shadowOf(home).clearNextStartedActivities();
        new NetworkChangeReceiver().onReceive(app, change);
        assertTrue(home.isFinishing());
        assertEquals(HomePageBuyer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With the stored error empty, a broadcast while online restarts nothing.
        PrefsHelper.setConnectionError(app, "");
        HomePageBuyer again = Robolectric.buildActivity(HomePageBuyer.class).setup().get();
        shadowOf(again).clearNextStartedActivities();
        new NetworkChangeReceiver().onReceive(app, change);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
