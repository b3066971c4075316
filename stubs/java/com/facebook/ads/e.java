// Stand-in for Audience Network's full-screen settings; a(String) adds a test device.
package com.facebook.ads;

public class e {
    public static void a(String device) {
    }
}
