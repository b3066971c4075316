/*
 * Coordinates the providers of one full-screen ad type. start builds the providers from the
 * settings and initializes the first one. Each provider reports back through the package-private
 * callbacks: a load failure initializes the next provider in order, and a close reloads from the
 * first. Loading moves through one provider at a time, tracked by loading, while showing scans
 * every provider for one that holds an ad, so a provider that loaded earlier can still serve. The
 * listener hears the first load, start, click, close, reward and the failures.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.os.Build;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.WelviToContext;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the full-screen ads of one ad type ("interstitial", "image", "video" or "reward"): loads the
 * networks in the order of the settings, moving to the next when one fails to load, shows the
 * first one that holds an ad, and reports the events to the listener.
 */
public class InterstitialAdsManager
{
	private final String adType;
	private final WelviToContext welviToContext;
	private DefaultInterstitialListener listener;
	private final List<InterstitialProviderBase> providers = new ArrayList<InterstitialProviderBase>();
	/** Index of the provider whose load is awaited. */
	private int loading = 0;
	/**
	 * The first-load event fires once per manager, however many providers load later.
	 */
	private boolean firstLoadReported = false;

	public InterstitialAdsManager(String adType, WelviToContext welviToContext, DefaultInterstitialListener listener)
	{
		this.adType = adType;
		this.welviToContext = welviToContext;
		this.listener = listener;
	}

	public String getAdType()
	{
		return adType;
	}

	public WelviToContext getWelviToContext()
	{
		return welviToContext;
	}

	public void setListener(DefaultInterstitialListener listener)
	{
		this.listener = listener;
	}

	/** Creates the providers of the settings that are installed and starts loading the first. */
	public void start(Activity activity)
	{
		// load reads the activity from the context, so it must be set before load(0).
		welviToContext.setActivity(activity);
		// Clearing the list lets start be called again without duplicating providers.
		providers.clear();
		for (AdProviderDTO dto : WelviTo.getProviders(adType))
		{
			InterstitialProviderBase provider = newProvider(dto.getName());
			if (provider != null && provider.getMinAndroidApiVer() <= Build.VERSION.SDK_INT)
			{
				providers.add(provider);
			}
		}
		load(0);
	}

	/** The provider of the ad type's package (rewarded, video), else of the interstitial one. */
	private InterstitialProviderBase newProvider(String network)
	{
		// For example, "reward" looks first for co.welvito.interstitialads.rewarded.ProviderA and
		// then for the plain-package class. "image" and "interstitial" look only in the plain
		// package.
		String sub = adType.equals("reward") ? ".rewarded" : adType.equals("video") ? ".video" : "";
		Class<?>[] parameterTypes = {String.class, Map.class, InterstitialAdsManager.class};
		// The provider receives the network's settings for every ad type, not only this one.
		Map<String, AdProviderDTO> settings = WelviTo.getProviderSettings(network);
		Object provider = WelviTo.newProvider("co.welvito.interstitialads" + sub + ".Provider" + network, parameterTypes, adType, settings, this);
		if (provider == null && sub.length() > 0)
		{
			provider = WelviTo.newProvider("co.welvito.interstitialads.Provider" + network, parameterTypes, adType, settings, this);
		}
		return (InterstitialProviderBase) provider;
	}

	private void load(int index)
	{
		loading = index;
		Activity activity = welviToContext.getActivity();
		// Past the last provider, or when the activity is gone, nothing is loaded, but loading
		// still records the index.
		if (index < providers.size() && activity != null)
		{
			providers.get(index).initializeProviderSDK(activity);
		}
	}

	/** Shows the ad of the first provider, in order, that holds one. */
	public void showAd()
	{
		showFrom(0);
	}

	private void showFrom(int index)
	{
		// For example, with three providers where only the third holds an ad, the first two are
		// skipped and the third is shown.
		for (int i = index; i < providers.size(); i++)
		{
			if (providers.get(i).isAvailable())
			{
				providers.get(i).showAd();
				return;
			}
		}
		// When nothing can be shown, the listener is told and loading starts over from the first
		// provider.
		listener.onInterstitialFailedToShow(adType);
		load(0);
	}

	public void updateProviders(ProviderUpdateAction action, Activity activity)
	{
		for (InterstitialProviderBase provider : providers)
		{
			// Providers that were never initialized have no SDK state to update.
			if (provider.initializationState != 0)
			{
				provider.updateProviderSDK(action, activity);
			}
		}
	}

	public void stop()
	{
		for (InterstitialProviderBase provider : providers)
		{
			if (provider.initializationState != 0)
			{
				provider.stop();
			}
		}
	}

	void onLoadSuccess(InterstitialProviderBase provider)
	{
		if (!firstLoadReported)
		{
			firstLoadReported = true;
			listener.onFirstInterstitialLoad(adType, provider.getName());
		}
	}

	void onLoadFail(InterstitialProviderBase provider, String error)
	{
		// Only the provider being awaited may advance the chain. A late failure from an earlier
		// provider is ignored.
		if (loading >= providers.size() || providers.get(loading) != provider)
		{
			return;
		}
		// For example, with providers A, B and C and loading at 1, B's failure loads C. C's
		// failure tells the listener instead, and the chain stops until a show or close calls
		// load(0).
		if (loading + 1 < providers.size())
		{
			load(loading + 1);
		}
		else
		{
			listener.onInterstitialFailLoad(adType, provider.getName());
		}
	}

	void onStart(InterstitialProviderBase provider)
	{
		listener.onInterstitialStarted(adType, provider.getName());
	}

	void onClick(InterstitialProviderBase provider)
	{
		listener.onInterstitialClicked(adType, provider.getName());
	}

	void onClose(InterstitialProviderBase provider)
	{
		listener.onInterstitialClosed(adType, provider.getName());
		// Loads again for the next show.
		load(0);
	}

	void onShowFailed(InterstitialProviderBase provider)
	{
		// Continues the scan after the provider that failed. indexOf gives -1 for an unknown
		// provider, so the scan then restarts at 0.
		showFrom(providers.indexOf(provider) + 1);
	}

	void onRewardComplete(InterstitialProviderBase provider)
	{
		listener.onInterstitialRewarded(adType, provider.getName());
	}
}
