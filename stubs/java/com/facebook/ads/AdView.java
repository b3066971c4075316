// Stand-in for Audience Network's banner view: a plain placeholder.
package com.facebook.ads;

import android.content.Context;

import adnetworks.PlaceholderView;
import adnetworks.StandIn;

public class AdView extends PlaceholderView implements Ad {
    private AdListener listener;

    /**
     * Placement and size are ignored here; the real AdView sizes and fills its banner by them.
     */
    public AdView(Context context, String placement, AdSize size) {
        super(context, "Facebook");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load("Facebook", () -> { if (listener != null) listener.onAdLoaded(this); },
                () -> { if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")); });
    }

    public void destroy() {
        listener = null;
    }
}
