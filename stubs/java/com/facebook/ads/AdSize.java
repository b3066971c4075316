// Stand-in for Audience Network's banner sizes: c is the phone banner, d the tablet banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize(320, 50);
    public static final AdSize d = new AdSize(728, 90);
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
