// Stand-in for Audience Network's settings: keeps the test devices.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String device) {
        testDevices.add(device);
    }
}
