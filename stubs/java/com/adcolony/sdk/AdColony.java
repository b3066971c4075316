// Stand-in for the AdColony SDK's entry point: a request answers with a filled interstitial.
package com.adcolony.sdk;

import android.app.Activity;

import adnetworks.StandIn;

public class AdColony {
    /**
     * Ignores the ids here; the AdColony SDK configures itself with them.
     */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        StandIn.load("AdColony", () -> listener.onRequestFilled(new AdColonyInterstitial(listener)),
                () -> listener.onRequestNotFilled(new AdColonyZone()));
        return true;
    }

    public static boolean disable() {
        return true;
    }
}
