// Stand-in for the Yandex Mobile Ads entry class: only probed by name.
package com.yandex.mobile.ads;

/**
 * Empty, unlike the SDK's class, which offers initialization.
 */
public class MobileAds {
}
