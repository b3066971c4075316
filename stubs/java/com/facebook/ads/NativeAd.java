// Stand-in for Audience Network's native ad: a placeholder title, body, call to action, icon and cover image.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import adnetworks.StandIn;

public class NativeAd implements Ad {
    private AdListener listener;
    private View view;

    public NativeAd(Context context, String placement) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load("Facebook", () -> { if (listener != null) listener.onAdLoaded(this); },
                () -> { if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")); });
    }

    public String getAdTitle() {
        return "Facebook ad";
    }

    public String getAdBody() {
        return "An ad from Facebook";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image("icon.png", 64, 64);
    }

    public Image getAdCoverImage() {
        return new Image("image.png", 1200, 628);
    }

    /** Registers the view: a click on it is reported as the ad's click. */
    public void registerViewForInteraction(View view) {
        this.view = view;
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
        // Logs the impression at once on registering; the real NativeAd logs it only when the view
        // is seen on screen.
        if (listener != null) listener.onLoggingImpression(this);
    }

    public void unregisterView() {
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

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
