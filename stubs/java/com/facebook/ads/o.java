// Stand-in for Audience Network's native ad: b() loads, g()/h()/i() are title, body and call to action, e()/f() the icon and image.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import adnetworks.StandIn;

public class o implements Ad {
    private AdListener listener;
    private View view;

    public o(Context context, String placement) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void b() {
        StandIn.load("Facebook", () -> { if (listener != null) listener.onAdLoaded(this); },
                () -> { if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")); });
    }

    public String g() {
        return "Facebook ad";
    }

    public String h() {
        return "An ad from Facebook";
    }

    public String i() {
        return "Open";
    }

    public Image e() {
        return new Image("icon.png", 64, 64);
    }

    public Image f() {
        return new Image("image.png", 1200, 628);
    }

    /** Registers the view: a click on it is reported as the ad's click. */
    public void a(View view) {
        this.view = view;
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
        if (listener != null) listener.onLoggingImpression(this);
    }

    public void r() {
        if (view != null) view.setOnClickListener(null);
        view = null;
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String a() {
            return url;
        }

        public int b() {
            return width;
        }

        public int c() {
            return height;
        }
    }
}
