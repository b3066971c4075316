/*
 * Shows one banner at a time by walking a list of network providers. loadNextAd builds the list
 * once from the "banner" settings, and load(index) either initializes or reloads the provider at
 * that index. The provider then calls back onLoadSuccess or onLoadFail. A failure moves on to the
 * next index, while a success, or running out of providers, schedules the refresh runnable, which
 * starts again at index 0. load and the callbacks share current, so events from providers no
 * longer being tried are ignored. pause, resume and destroy pass lifecycle actions to initialized
 * providers and stop or restart the timer.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * The view a banner shows in. It tries the banner networks in the order of the settings, moves to
 * the next when one fails to load, and loads again from the first at the refresh interval.
 */
public class BannerAdContainer extends RelativeLayout
{
	/** The activity the banner is shown in; its targeting comes from WelviTo. */
	public final Context activityContext;
	private final List<BannerProviderBase> providers = new ArrayList<BannerProviderBase>();
	/**
	 * Index of the provider being tried. It is -1 before the first load and equals
	 * providers.size() once every provider has failed.
	 */
	private int current = -1;
	private int refreshInterval = 0;
	private boolean paused = false;

	private final Runnable refresh = new Runnable()
	{
		@Override
		public void run()
		{
			loadNextAd();
		}
	};

	public BannerAdContainer(Context context)
	{
		this(context, null);
	}

	public BannerAdContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activityContext = context;
	}

	/** @param seconds time between two loads; 0 loads once. */
	public void setRefreshInterval(int seconds)
	{
		refreshInterval = seconds;
	}

	/** Loads a banner, starting again with the first network. */
	public void loadNextAd()
	{
		// Drops any pending refresh, so a direct call and the timer never both start a load.
		removeCallbacks(refresh);
		// The list is built only when empty. destroy clears it, so the next loadNextAd rebuilds it
		// from the settings.
		if (providers.isEmpty())
		{
			for (AdProviderDTO dto : WelviTo.getProviders("banner"))
			{
				// The class name is "co.welvito.adbanner.Provider" followed by the network name.
				// newProvider returns null when the class is missing or its SDK is not installed,
				// and those providers are skipped, as are providers that need a newer API level.
				BannerProviderBase provider = (BannerProviderBase) WelviTo.newProvider("co.welvito.adbanner.Provider" + dto.getName(), new Class<?>[] {AdProviderDTO.class}, dto);
				if (provider != null && provider.getMinAndroidApiVer() <= Build.VERSION.SDK_INT)
				{
					providers.add(provider);
				}
			}
		}
		load(0);
	}

	private void load(int index)
	{
		current = index;
		if (index >= providers.size())
		{
			AdsATALog.i("No banner loaded");
			scheduleRefresh();
			return;
		}
		BannerProviderBase provider = providers.get(index);
		// The first try initializes the SDK, whose init starts loading. Later tries only ask for
		// the next ad.
		if (provider.initializationState == 0)
		{
			provider.initializeProviderSDK(getContext(), this);
		}
		else
		{
			provider.loadNextAd();
		}
	}

	private void scheduleRefresh()
	{
		removeCallbacks(refresh);
		if (refreshInterval > 0 && !paused)
		{
			// Converts seconds to milliseconds. The long literal keeps a large interval from
			// overflowing int.
			postDelayed(refresh, refreshInterval * 1000L);
		}
	}

	void onLoadSuccess(BannerProviderBase provider)
	{
		// Only the provider at current may report. For example, a late success from provider 0
		// after the container has moved on to 1 is ignored.
		if (current < 0 || current >= providers.size() || providers.get(current) != provider)
		{
			return;
		}
		// The old views are cleared first so the new banner replaces the old one instead of
		// stacking on it.
		removeAllViews();
		provider.adToView();
		scheduleRefresh();
	}

	void onLoadFail(BannerProviderBase provider)
	{
		if (current < 0 || current >= providers.size() || providers.get(current) != provider)
		{
			return;
		}
		load(current + 1);
	}

	public void pause()
	{
		paused = true;
		removeCallbacks(refresh);
		update(ProviderUpdateAction.PAUSE);
	}

	public void resume()
	{
		paused = false;
		update(ProviderUpdateAction.RESUME);
		scheduleRefresh();
	}

	public void destroy()
	{
		removeCallbacks(refresh);
		update(ProviderUpdateAction.DESTROY);
		removeAllViews();
		providers.clear();
	}

	private void update(ProviderUpdateAction action)
	{
		// Providers receive null when the view's context is not an Activity.
		Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
		for (BannerProviderBase provider : providers)
		{
			if (provider.initializationState != 0)
			{
				provider.updateProviderSDK(action, activity);
			}
		}
	}
}
