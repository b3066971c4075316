/*
 * Callbacks for a video interstitial: the video either played to its end or was skipped.
 */
package com.lanvaza.android.publisher;

public interface VideoListener {
	void onInterstitialCompletedVideo(InterstitialManager manager);
	void onInterstitialSkippedVideo(InterstitialManager manager);
}
