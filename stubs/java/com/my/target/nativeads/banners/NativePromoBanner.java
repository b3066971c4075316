// Stand-in for myTarget's native ad content: fixed texts naming the network.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoBanner {
    public String getTitle() {
        return "myTarget ad";
    }

    public String getDescription() {
        return "An ad from myTarget";
    }

    public ImageData getIcon() {
        return new ImageData("icon.png", 64, 64);
    }

    public ImageData getImage() {
        return new ImageData("image.png", 1200, 628);
    }

    public String getCtaText() {
        return "Open";
    }

    /**
     * Fixed at 4.5 here; myTarget gives the ad's own rating.
     */
    public float getRating() {
        return 4.5f;
    }
}
