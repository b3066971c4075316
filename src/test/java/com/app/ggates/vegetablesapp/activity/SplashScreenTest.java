/*
 * Checks where SplashScreen sends the user once its delay has passed, based only on the
 * registration and login flags in PrefsHelper. Each route builds a new splash, and flags set
 * earlier in the same test stay in place.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent routeAfterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing is started after 1900 ms, but the splash is finishing after 100 ms more, so the
        // hand-off happens between 1.9 and 2.0 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToRegistration() {
        assertEquals(Registration_Page.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void flagsRouteToLoginOrHome() {
        PrefsHelper.setRegistrationStatusFlag(RuntimeEnvironment.getApplication(), "registersuccess");
        assertEquals(Login_Page_Buyyer.class.getName(), routeAfterSplash().getComponent().getClassName());

        PrefsHelper.setLoginStatusFlag(RuntimeEnvironment.getApplication(), "loginsuccess");
        assertEquals(HomePageBuyer.class.getName(), routeAfterSplash().getComponent().getClassName());

        // The login flag is still set, so clearing the registration flag still leads home: the
        // login flag wins.
        PrefsHelper.setRegistrationStatusFlag(RuntimeEnvironment.getApplication(), "");
        assertEquals(HomePageBuyer.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
