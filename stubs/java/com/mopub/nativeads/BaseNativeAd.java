// Stand-in for the MoPub SDK's ad content base type.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
    /**
     * Fixed texts here, not the loaded ad's.
     */
    public String getTitle() {
        return "MoPub ad";
    }

    public String getText() {
        return "An ad from MoPub";
    }

    public String getIconImageUrl() {
        return "icon.png";
    }

    public String getMainImageUrl() {
        return "image.png";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getClickDestinationUrl() {
        return "https://mopub.invalid/landing";
    }
}
