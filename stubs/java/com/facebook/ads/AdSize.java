// Stand-in for Audience Network's banner sizes: c is the phone banner (320x50), d the tablet banner (728x90).
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
    public static final AdSize d = new AdSize();

    private AdSize() {
    }
}
