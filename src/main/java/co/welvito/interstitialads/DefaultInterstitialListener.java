/*
 * Listener base with empty callbacks. InterstitialAdsManager calls them with its ad type as the
 * placement and the provider's network name. Apps subclass it and pass it to
 * WelviTo.setInterstitialListener.
 */
package co.welvito.interstitialads;

/**
 * Receives the interstitial events of WelviTo. Every callback does nothing by default, so the app
 * overrides only the ones it needs.
 */
public class DefaultInterstitialListener
{
	/** The first interstitial of the session is loaded and can be shown. */
	public void onFirstInterstitialLoad(String placement, String network)
	{
	}

	/**
	 * Called when a provider reports that its ad has started showing.
	 */
	public void onInterstitialStarted(String placement, String network)
	{
	}

	/**
	 * Called on each click on the ad being shown.
	 */
	public void onInterstitialClicked(String placement, String network)
	{
	}

	/**
	 * After this call the manager loads again from the first provider, so another ad can be shown.
	 */
	public void onInterstitialClosed(String placement, String network)
	{
	}

	/** A rewarded ad was watched to the end and earned its reward. */
	public void onInterstitialRewarded(String placement, String network)
	{
	}

	/** Every provider failed to load. */
	public void onInterstitialFailLoad(String placement, String network)
	{
	}

	/**
	 * No interstitial could be shown.
	 *
	 * @return true when the app handled the failure itself.
	 */
	public boolean onInterstitialFailedToShow(String placement)
	{
		return false;
	}
}
