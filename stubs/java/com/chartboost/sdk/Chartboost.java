// Stand-in for the Chartboost SDK: caches interstitials per location and reports through the one delegate.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import adnetworks.StandIn;

public class Chartboost {
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    private static boolean viewVisible;

    /**
     * Ignores its arguments here; the Chartboost SDK starts its session with them.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        StandIn.load("ChartBoost", () -> { cached.add(location); delegate.didCacheInterstitial(location); },
                () -> delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND));
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static boolean isAnyViewVisible() {
        return viewVisible;
    }

    /**
     * No ad appears here, unlike Chartboost's full-screen interstitial.
     */
    public static void showInterstitial(String location) {
        cached.remove(location);
        viewVisible = true;
        StandIn.post(() -> {
            delegate.didDisplayInterstitial(location);
            viewVisible = false;
            delegate.didCloseInterstitial(location);
        });
    }
}
