/*
 * Static entry point to the ad SDK. initializeSDK creates the shared WelviToContext and, when the
 * interstitial flag is set, one InterstitialAdsManager. The app's lifecycle calls go through
 * update to the manager's providers, and destroying the context's activity drops both objects so
 * the next initializeSDK starts over. Network settings are read lazily from a bundled properties
 * file. Each ad type lists network names, and each network has appId and appKey entries per ad
 * type. newProvider builds network adapters by class name through reflection, after asking the
 * class whether its SDK is present.
 */
package co.welvito.init;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.WelviToContext;
import co.welvito.interstitialads.DefaultInterstitialListener;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.logger.AdsATALog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The app's entry to the ads: starts the SDK, shows interstitials and passes the activity's
 * lifecycle on to the providers.
 */
public final class WelviTo
{
	/** Ad type flag of initializeSDK. */
	public static final int INTERSTITIAL = 4;

	/**
	 * The ad service's answer: which networks serve each ad type, in which order, with which ids
	 * and keys.
	 */
	private static final String SETTINGS = "/co/welvito/welvito.properties";

	private static Properties settings;
	/**
	 * Every WelviToContext made here shares this map, so setTargetingParam works before or after
	 * initializeSDK.
	 */
	private static final Map<String, String> targetingParams = new HashMap<String, String>();
	private static WelviToContext welviToContext;
	private static InterstitialAdsManager interstitialAdsManager;
	/**
	 * Kept even when no manager exists, so showInterstitialAd can still report a failure and a
	 * manager created later receives the app's listener.
	 */
	private static DefaultInterstitialListener interstitialListener = new DefaultInterstitialListener();

	private WelviTo()
	{
	}

	public static void setLogging(boolean enabled)
	{
		AdsATALog.setLogEnabled(enabled);
	}

	/**
	 * Starts the interstitials when adTypes holds INTERSTITIAL. Later calls only move the ads to
	 * the given activity.
	 */
	public static void initializeSDK(Activity activity, String appKey, int adTypes)
	{
		// The first call creates the context. Later calls only move it to the new activity.
		if (welviToContext == null)
		{
			welviToContext = new WelviToContext(activity, targetingParams);
		}
		else
		{
			welviToContext.setActivity(activity);
		}

		// For example, adTypes of 4 or 5 has the bit set and starts a manager, while 1 does not. A
		// manager that is already running is never restarted here.
		if ((adTypes & INTERSTITIAL) != 0 && interstitialAdsManager == null)
		{
			interstitialAdsManager = new InterstitialAdsManager("interstitial", welviToContext, interstitialListener);
			interstitialAdsManager.start(activity);
		}
	}

	/** Sets a targeting value (age, gender, birthday, latitude, longitude, keywords, interests). */
	public static void setTargetingParam(String name, String value)
	{
		targetingParams.put(name, value);
	}

	public static void setInterstitialListener(DefaultInterstitialListener listener)
	{
		interstitialListener = listener;
		if (interstitialAdsManager != null)
		{
			interstitialAdsManager.setListener(listener);
		}
	}

	public static void showInterstitialAd()
	{
		if (interstitialAdsManager == null)
		{
			// Before the interstitials are started, the listener is still told about the failure.
			interstitialListener.onInterstitialFailedToShow("interstitial");
			return;
		}
		interstitialAdsManager.showAd();
	}

	public static void onResume(Activity activity)
	{
		update(ProviderUpdateAction.RESUME, activity);
	}

	public static void onPause(Activity activity)
	{
		update(ProviderUpdateAction.PAUSE, activity);
	}

	public static void onDestroy(Activity activity)
	{
		update(ProviderUpdateAction.DESTROY, activity);
	}

	private static void update(ProviderUpdateAction action, Activity activity)
	{
		// Only RESUME moves the context to the given activity; PAUSE and DESTROY leave it
		// unchanged.
		if (welviToContext != null && action == ProviderUpdateAction.RESUME)
		{
			welviToContext.setActivity(activity);
		}
		if (interstitialAdsManager != null)
		{
			interstitialAdsManager.updateProviders(action, activity);
		}
		// Teardown happens only when the destroyed activity is the one the context holds.
		// Destroying any other activity, or one the weak reference has already lost, only passes
		// DESTROY on to the providers.
		if (action == ProviderUpdateAction.DESTROY && welviToContext != null && welviToContext.getActivity() == activity)
		{
			// The next initializeSDK starts the ads again for its activity.
			if (interstitialAdsManager != null)
			{
				interstitialAdsManager.stop();
			}
			interstitialAdsManager = null;
			welviToContext = null;
		}
	}

	/** @return the targeting of the banner shown in the given activity. */
	public static WelviToContext getWelviToContextForBanner(Context activityContext)
	{
		// activityContext must be an Activity, or the cast throws a ClassCastException.
		return getWelviToContext((Activity) activityContext);
	}

	/** @return the ads' activity and targeting; before initializeSDK, for the given activity. */
	public static WelviToContext getWelviToContext(Activity activity)
	{
		if (welviToContext != null)
		{
			return welviToContext;
		}
		// Before initializeSDK, each call creates a new context that is not stored.
		return new WelviToContext(activity, targetingParams);
	}

	/** @return the settings of the networks that serve adType, in the order they are tried. */
	public static List<AdProviderDTO> getProviders(String adType)
	{
		List<AdProviderDTO> providers = new ArrayList<AdProviderDTO>();
		// For example, "interstitial=A, B" gives two DTOs in that order, read from keys such as
		// "interstitial.A.appId". Names are split on commas and trimmed. A missing or blank entry
		// gives an empty list.
		String networks = getSettings().getProperty(adType);
		if (networks == null || networks.trim().length() == 0)
		{
			return providers;
		}
		for (String network : networks.split(","))
		{
			providers.add(getProvider(adType, network.trim()));
		}
		return providers;
	}

	/** @return the network's settings for every ad type it serves, keyed by ad type. */
	public static Map<String, AdProviderDTO> getProviderSettings(String network)
	{
		Map<String, AdProviderDTO> byType = new LinkedHashMap<String, AdProviderDTO>();
		for (String name : getSettings().stringPropertyNames())
		{
			// For network "A", the key "reward.A.appId" maps "reward" to A's reward settings. The
			// ad type is the text before the first dot, and only ad types that have an appId key
			// are included.
			if (name.endsWith("." + network + ".appId"))
			{
				String adType = name.substring(0, name.indexOf('.'));
				byType.put(adType, getProvider(adType, network));
			}
		}
		return byType;
	}

	/**
	 * @return a new provider of the named class, made with the constructor of parameterTypes; null
	 * when the class is missing or its network's SDK is not installed.
	 */
	public static Object newProvider(String className, Class<?>[] parameterTypes, Object... args)
	{
		try
		{
			Class<?> type = Class.forName(className);
			// The class must declare a static isProviderInstalled, which is why it is invoked with
			// a null target. setAccessible allows a non-public one to be called.
			Method installed = type.getDeclaredMethod("isProviderInstalled");
			installed.setAccessible(true);
			if (!(Boolean) installed.invoke(null))
			{
				return null;
			}
			// parameterTypes must match a declared constructor exactly, and args must fit those
			// types.
			Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return constructor.newInstance(args);
		}
		catch (ClassNotFoundException e)
		{
			AdsATALog.w("No provider " + className);
			return null;
		}
		catch (ReflectiveOperationException e)
		{
			AdsATALog.e("Provider " + className + " not created", e);
			return null;
		}
	}

	private static AdProviderDTO getProvider(String adType, String network)
	{
		String prefix = adType + "." + network + ".";
		// A missing id or key becomes "" instead of null.
		return new AdProviderDTO(network, getSettings().getProperty(prefix + "appId", ""), getSettings().getProperty(prefix + "appKey", ""));
	}

	/**
	 * Synchronized so that concurrent first calls read the file only once. A missing resource
	 * leaves the settings empty, so no ad type has providers. After a read error the file is not
	 * read again, because settings is no longer null.
	 */
	private static synchronized Properties getSettings()
	{
		if (settings == null)
		{
			settings = new Properties();
			InputStream in = WelviTo.class.getResourceAsStream(SETTINGS);
			try
			{
				if (in != null)
				{
					settings.load(in);
					in.close();
				}
			}
			catch (IOException e)
			{
				AdsATALog.e("Settings not read", e);
			}
		}
		return settings;
	}
}
