/*
 * Callbacks that tell the app about one interstitial manager: it loaded, failed with an error
 * code, was shown, or was dismissed.
 */
package com.lanvaza.android.publisher;

public interface InterstitialListener {
	void onInterstitialLoaded(InterstitialManager manager);
	void onInterstitialFailedToLoad(InterstitialManager manager, TSErrorCode errorCode);
	void onInterstitialShown(InterstitialManager manager);
	void onInterstitialDismissed(InterstitialManager manager);
}
