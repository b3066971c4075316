// Stand-in for Audience Network's full-screen ad type.
package com.facebook.ads;

public interface a_2 {
}
