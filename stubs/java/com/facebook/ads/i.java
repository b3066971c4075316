// Stand-in for Audience Network's interstitial: a() loads, c() tells loaded, d() shows (shown, then closed), b() destroys.
package com.facebook.ads;

import android.content.Context;

import adnetworks.StandIn;

public class i implements a_2 {
    private k listener;
    private boolean loaded;

    public i(Context context, String placement) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    public void a() {
        StandIn.load("Facebook", () -> { loaded = true; if (listener != null) listener.onAdLoaded(this); },
                () -> { if (listener != null) listener.onError(this, new c_2("No fill")); });
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        loaded = false;
        StandIn.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void b() {
        listener = null;
        loaded = false;
    }
}
