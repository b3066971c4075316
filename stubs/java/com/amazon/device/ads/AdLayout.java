// Stand-in for Amazon Mobile Ads' banner view: a plain placeholder.
package com.amazon.device.ads;

import android.app.Activity;

import adnetworks.PlaceholderView;
import adnetworks.StandIn;

public class AdLayout extends PlaceholderView implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Activity activity) {
        super(activity, "Amazon");
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns true here; the answer comes from StandIn, not a network request.
     */
    public boolean loadAd() {
        StandIn.load("Amazon", () -> { if (listener != null) listener.onAdLoaded(this, new AdProperties()); },
                () -> { if (listener != null) listener.onAdFailedToLoad(this, new AdError("No fill")); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
