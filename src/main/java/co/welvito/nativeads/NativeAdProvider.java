/*
 * Common state for a network loader that NativeAdsManager builds by reflection, matching this
 * constructor's parameter list. loadAd starts a load, and results go to onAdLoadListener, which
 * the manager sets to its own fallback listener.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.AdProviderDTO;

import java.util.Arrays;
import java.util.List;

/**
 * One network's native ad loader. The subclass loads through its SDK and reports the wrapped ads
 * with adLoadSuccess, or a failure to onAdLoadListener.
 */
public abstract class NativeAdProvider
{
	protected final Context context;
	/**
	 * The provider's index in the manager's list of settings.
	 */
	protected final Integer id;
	protected final AdProviderDTO provider;
	protected final NativeAdsManager nativeAdsManager;
	protected final OnAdLoadListener onAdLoadListener;

	public NativeAdProvider(Context context, Integer id, AdProviderDTO provider, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener)
	{
		this.context = context;
		this.id = id;
		this.provider = provider;
		this.nativeAdsManager = nativeAdsManager;
		this.onAdLoadListener = onAdLoadListener;
	}

	public abstract void loadAd(int count);

	public String getName()
	{
		return provider.getName();
	}

	int getMinAndroidApiVer()
	{
		// 1 means every device passes the manager's API check unless a subclass raises it.
		return 1;
	}

	public boolean isRTB()
	{
		return false;
	}

	protected List<NativeAd> getAds(NativeAd... ads)
	{
		return Arrays.asList(ads);
	}

	protected void adLoadSuccess(List<NativeAd> ads)
	{
		onAdLoadListener.onLoadAdSuccess(ads, this);
	}
}
