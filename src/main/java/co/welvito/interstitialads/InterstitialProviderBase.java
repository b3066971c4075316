/*
 * Base for one network's full-screen adapter. The manager calls initializeProviderSDK, whose init
 * sets up the SDK and starts loading. The subclass then calls the protected event methods, which
 * update the loaded flag and forward the event to the manager. loaded is set by a load success and
 * cleared by a load failure, a start or a failed show; isAvailable reads it when the manager picks
 * a provider to show. The settings map covers every ad type, and settingsType fixes which entry
 * getProvider returns.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import java.util.Map;

/**
 * One network's full-screen ad of one ad type. The subclass drives its SDK and reports the SDK's
 * events here, and they are passed on to the InterstitialAdsManager.
 */
public abstract class InterstitialProviderBase
{
	/** The ad type this provider serves: "interstitial", "image", "video" or "reward". */
	protected String mAdType;
	/** The network's settings for every ad type, keyed by ad type. */
	protected final Map<String, AdProviderDTO> provider;
	/** The ad type the network's settings are looked up by; mAdType may become the kind received. */
	private final String settingsType;
	protected final InterstitialAdsManager interstitialAdsManager;
	/** 0 until the SDK is initialized, 1 after. */
	protected int initializationState = 0;
	private boolean loaded = false;

	protected InterstitialProviderBase(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager)
	{
		this.mAdType = adType;
		// Fixed at construction, so later changes to mAdType never change which settings are used.
		this.settingsType = adType;
		this.provider = provider;
		this.interstitialAdsManager = interstitialAdsManager;
	}

	/** Sets the SDK up for the activity and starts loading. */
	protected abstract void init(Activity activity);

	public abstract void showAd();

	public void initializeProviderSDK(Activity activity)
	{
		init(activity);
		// From now on the manager includes this provider in lifecycle updates and in stop.
		initializationState = 1;
	}

	public String getAdType()
	{
		return mAdType;
	}

	/** @return this provider's settings for its ad type. */
	public AdProviderDTO getProvider()
	{
		return provider.get(settingsType);
	}

	public String getName()
	{
		// The map must hold an entry for settingsType, or getProvider returns null and this call
		// throws.
		return getProvider().getName();
	}

	/** @return true when an ad is loaded and not shown yet. */
	public boolean isAvailable()
	{
		return loaded;
	}

	public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
	{
	}

	/** Fully stops the provider's SDK. */
	public void stop()
	{
	}

	/** Closes the ad on screen. */
	public void dismiss()
	{
	}

	public int getMinAndroidApiVer()
	{
		return 1;
	}

	/** @return true when the provider reports its loads through the RTB calls. */
	public boolean isRTB()
	{
		return false;
	}

	protected void loadSuccess()
	{
		// The log line looks like "#PROVIDER =A=(reward) LOADED".
		AdsATALog.i("#PROVIDER =" + getName() + "=(" + mAdType + ") LOADED");
		loaded = true;
		interstitialAdsManager.onLoadSuccess(this);
	}

	protected void loadFail(String error)
	{
		AdsATALog.i("#PROVIDER =" + getName() + "=(" + mAdType + ") LOAD FAILED " + error);
		loaded = false;
		interstitialAdsManager.onLoadFail(this, error);
	}

	protected void successInitRTBProvider()
	{
		// The RTB calls count as an ordinary load success or failure.
		loadSuccess();
	}

	protected void failureInitRTBProvider(String error)
	{
		loadFail(error);
	}

	protected void start()
	{
		// A started ad is used up, so this provider is not offered for showing again until it
		// loads again.
		loaded = false;
		interstitialAdsManager.onStart(this);
	}

	protected void click()
	{
		interstitialAdsManager.onClick(this);
	}

	protected void close()
	{
		interstitialAdsManager.onClose(this);
	}

	protected void showFailed()
	{
		// Cleared before the manager moves on, so the manager's next scan does not pick this
		// provider again.
		loaded = false;
		interstitialAdsManager.onShowFailed(this);
	}

	protected void rewardComplete()
	{
		interstitialAdsManager.onRewardComplete(this);
	}
}
