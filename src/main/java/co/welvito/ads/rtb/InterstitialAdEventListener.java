/*
 * Callbacks of the in-house InterstitialAd, which passes a count of 1 to onAdLoadSuccess.
 */
package co.welvito.ads.rtb;

/**
 * Events of WelviTo's own interstitial.
 */
public interface InterstitialAdEventListener
{
	void onAdLoadSuccess(int count);

	void onAdLoadFailure(String error);

	void onAdShow();

	void onAdClick();

	void onAdClose();

	void onAdShowFailed();

	void onAdRewardComplete();
}
