// Stand-in for Amazon Mobile Ads' listener with empty callbacks.
package com.amazon.device.ads;

import android.graphics.Rect;

public class DefaultAdListener {
    public void onAdLoaded(Ad ad, AdProperties properties) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    public void onAdExpanded(Ad ad) {
    }

    public void onAdCollapsed(Ad ad) {
    }

    public void onAdDismissed(Ad ad) {
    }

    public void onAdResized(Ad ad, Rect rect) {
    }

    public void onAdExpired(Ad ad) {
    }
}
