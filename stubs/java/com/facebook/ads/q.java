// Stand-in for Audience Network's rewarded video: a() loads, d() tells loaded, b() shows (shown, reward, closed), c() destroys.
package com.facebook.ads;

import android.content.Context;

import adnetworks.StandIn;

public class q implements a_2 {
    private s listener;
    private boolean loaded;

    public q(Context context, String placement) {
    }

    public void a(s listener) {
        this.listener = listener;
    }

    public void a() {
        StandIn.load("Facebook", () -> { loaded = true; if (listener != null) listener.onAdLoaded(this); },
                () -> { if (listener != null) listener.onError(this, new c_2("No fill")); });
    }

    public boolean d() {
        return loaded;
    }

    public void b() {
        loaded = false;
        StandIn.post(() -> {
            if (listener != null) listener.onLoggingImpression(this);
            if (listener != null) listener.onRewardedVideoCompleted();
            if (listener != null) listener.onRewardedVideoClosed();
        });
    }

    public void c() {
        listener = null;
        loaded = false;
    }
}
