/*
 * Base for one banner network adapter. On first use the container calls initializeProviderSDK,
 * which stores the container and runs the subclass's init; after that the container calls
 * loadNextAd. The subclass reports with loadSuccess or failLoad, which log the event and hand
 * control back to the container, and on success the container calls adToView. initializationState
 * tells the container whether to init or reload, and whether to pass lifecycle actions on.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

/**
 * One network's banner in a BannerAdContainer. The subclass drives its SDK view and reports the
 * SDK's events here; a loaded banner is put into the container through adToView.
 */
public abstract class BannerProviderBase
{
	protected final AdProviderDTO adProvider;
	/** The container the banner shows in, set by initializeProviderSDK. */
	protected BannerAdContainer mBac;
	/** 0 until the SDK is initialized, 1 after. */
	protected int initializationState = 0;
	/** Whether the SDK's view reloads by itself. The container refreshes the others. */
	protected boolean autoRefresh = false;

	BannerProviderBase(AdProviderDTO adProvider)
	{
		this.adProvider = adProvider;
	}

	/** Sets the SDK up and starts loading. context is the container's activity. */
	abstract void init(Context context);

	/** Puts the loaded banner view into mBac. */
	abstract void adToView();

	public abstract void loadNextAd();

	public void initializeProviderSDK(Context context, BannerAdContainer bac)
	{
		mBac = bac;
		init(context);
		// Set only after init returns. mBac is set before init, so load events reported during
		// init still reach the container.
		initializationState = 1;
	}

	public String getName()
	{
		return adProvider.getName();
	}

	AdProviderDTO.BannerSize getBannerForView()
	{
		return adProvider.getBannerSize();
	}

	public void setAutoRefresh(boolean shouldSet)
	{
		autoRefresh = shouldSet;
	}

	/**
	 * Does nothing by default. Subclasses override it to pass pause, resume and destroy on to
	 * their SDK.
	 */
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
	{
	}

	/**
	 * A value of 1 passes the container's API-level check on every device. Subclasses return a
	 * higher level when their SDK needs one.
	 */
	public int getMinAndroidApiVer()
	{
		return 1;
	}

	protected void loadSuccess()
	{
		AdsATALog.i("#PROVIDER =" + getName() + "=(Banner) LOADED");
		mBac.onLoadSuccess(this);
	}

	protected void failLoad(String error)
	{
		AdsATALog.i("#PROVIDER =" + getName() + "=(Banner) LOAD FAILED " + error);
		mBac.onLoadFail(this);
	}

	protected void click()
	{
		AdsATALog.i("#PROVIDER =" + getName() + "=(Banner) CLICKED");
	}
}
