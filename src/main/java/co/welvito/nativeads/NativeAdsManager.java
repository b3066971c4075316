/*
 * Walks the native providers from the settings, building each by reflection and starting the first
 * one that exists and supports this Android version. Providers report to providerListener, which
 * passes success straight to the app. On failure it resumes the walk after the index held in
 * current, so current is the only state tying a failure back to its place in the list.
 */
package co.welvito.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.WelviToContext;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads from the networks in the order of the settings, moving to the next when one
 * fails, and reports the ads or the last failure to the app's listener.
 */
public class NativeAdsManager
{
	private final Activity activity;
	private final OnAdLoadListener listener;
	private final List<AdProviderDTO> providers;
	private int current = 0;
	private int count = 1;

	private final OnAdLoadListener providerListener = new OnAdLoadListener()
	{
		@Override
		public void onLoadAdSuccess(List<NativeAd> ads, NativeAdProvider provider)
		{
			listener.onLoadAdSuccess(ads, provider);
		}

		@Override
		public void onLoadAdFailed(String message, NativeAdProvider provider)
		{
			AdsATALog.i("#NATIVE " + provider.getName() + " LOAD FAILED " + message);
			// Example with three providers: index 0 fails, so load(1) runs; if index 2 then fails,
			// 3 is not below 3 and the app gets that provider's message.
			if (current + 1 < providers.size())
			{
				load(current + 1);
			}
			else
			{
				listener.onLoadAdFailed(message, provider);
			}
		}
	};

	public NativeAdsManager(Activity activity, OnAdLoadListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		this.providers = WelviTo.getProviders("native");
	}

	public WelviToContext getWelviToContext()
	{
		return WelviTo.getWelviToContext(activity);
	}

	/** Loads count ads, starting with the first network. */
	public void loadAds(int count)
	{
		this.count = count;
		load(0);
	}

	private void load(int index)
	{
		for (current = index; current < providers.size(); current++)
		{
			AdProviderDTO dto = providers.get(current);
			NativeAdProvider provider = (NativeAdProvider) WelviTo.newProvider("co.welvito.nativeads." + dto.getName() + "NativeAdProvider",
					new Class<?>[] {Context.class, Integer.class, AdProviderDTO.class, NativeAdsManager.class, OnAdLoadListener.class},
					activity, current, dto, this, providerListener);
			// A null from newProvider, or a minimum API above the device's, skips the entry; if
			// the loop runs out, the app gets a failure with a null provider.
			if (provider != null && provider.getMinAndroidApiVer() <= Build.VERSION.SDK_INT)
			{
				provider.loadAd(count);
				return;
			}
		}
		listener.onLoadAdFailed("No native ad provider", null);
	}
}
