// Stand-in for the Smaato SDK's native ad content: fixed texts naming the network.
package com.smaato.soma.internal.nativead;

import java.util.Collections;

/**
 * Fixed values here, not the loaded ad's content.
 */
public class BannerNativeAd {
    public String getTitle() {
        return "Smaato ad";
    }

    public String getText() {
        return "An ad from Smaato";
    }

    public String getIconImageUrl() {
        return "icon.png";
    }

    public String getMainImageUrl() {
        return "image.png";
    }

    public String getClickToActionText() {
        return "Open";
    }

    public String getClickToActionUrl() {
        return "https://smaato.invalid/landing";
    }

    public Iterable<String> getBeacons() {
        return Collections.singletonList("https://smaato.invalid/beacon");
    }
}
