// Stand-in for Audience Network's banner sizes: BANNER_HEIGHT_50 is the phone banner (50 high), BANNER_HEIGHT_90 the tablet banner (90 high).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
