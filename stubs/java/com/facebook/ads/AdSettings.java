// Stand-in for Audience Network's settings: takes the test devices.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing here.
     */
    public static void addTestDevice(String device) {
    }
}
