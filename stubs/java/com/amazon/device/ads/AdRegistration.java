// Stand-in for Amazon Mobile Ads' registration: takes the app key.
package com.amazon.device.ads;

public class AdRegistration {
    /**
     * Ignores the key; the Amazon SDK keeps it for ad requests.
     */
    public static void setAppKey(String key) {
    }
}
