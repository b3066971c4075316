/*
 * Wraps the Amazon banner SDK as one banner provider for the shared base class. The caller must
 * hand over an Activity first, because loading builds an AdLayout from that stored activity. After
 * that, init sets the app key and loads. The same layout is reused for every load until a DESTROY
 * update releases it. The listener at the end turns SDK callbacks into the base class's
 * loadSuccess and failLoad calls, and only logs the other banner events.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;

public class ProviderAmazon extends BannerProviderBase
{
	private Activity mActivity;
	private AdLayout mAdLayout;
	
	/**
	 * Finds out by reflection whether the SDK's AdLayout class is on the classpath. It returns
	 * false instead of throwing when the SDK is not bundled.
	 */
	static boolean isProviderInstalled()
	{
		try
		{		
			Class.forName("com.amazon.device.ads.AdLayout");
		}
		catch(ClassNotFoundException e)
		{
			return false;
		}
		
		return true;
	}
	
	ProviderAmazon(AdProviderDTO adProvider)
	{
		super(adProvider);
	}	
	
	@Override
	void init(Context context)
	{
		// The app key is registered before the first loadAd so that the request can be tied to
		// this app.
		AdRegistration.setAppKey(getBannerForView().getAppKey());		
		loadNextAd();
	}	
	
	@Override
    public void initializeProviderSDK(Context context, BannerAdContainer bac)
    {		
    	// Casts the context, so a non-Activity context throws ClassCastException here. It is
    	// stored before delegating, so loadNextAd already has an activity to build the AdLayout
    	// from.
    	mActivity = (Activity) context;
    			
		super.initializeProviderSDK(context, bac);
    }	
	
	@Override
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
	{
		if(mAdLayout == null)
		{
			return;
		}
		
		// Only DESTROY is acted on; every other action is ignored for this provider.
		switch (action)
		{
			case DESTROY :
				destroy();
			break;
		}
	}

	private void destroy()
	{
		if(mAdLayout != null)
		{
			mAdLayout.destroy();
			// Clearing the field makes the next loadNextAd build a new AdLayout, because the
			// destroyed one can't be reused.
			mAdLayout = null;
		}
	}	
	
	@Override
	public void loadNextAd()
	{
    	// The layout is created lazily, once, with the listener attached. Later calls only request
    	// a new ad on it.
    	if(mAdLayout == null)
    	{
			mAdLayout = new AdLayout(mActivity);
			mAdLayout.setListener(adListener);	
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mAdLayout.setLayoutParams(layoutParams);						
    	}
    	
        mAdLayout.loadAd();
	}
	
	@Override
	void adToView()
	{
		if(mAdLayout == null)
		{
			return;
		}	
		
		// The layout is created with MATCH_PARENT height, but it is added to the container with
		// WRAP_CONTENT height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mBac.addView(mAdLayout, lp);
	}
	
	@Override
	public int getMinAndroidApiVer()
	{
		return 4;
	}
	
	DefaultAdListener adListener = new DefaultAdListener() 
	{
		@Override
		public void onAdLoaded(Ad ad, AdProperties properties)
		{
			// A successful load and a failed load are the only events reported back to the base
			// class.
			super.onAdLoaded(ad, properties);
			loadSuccess();
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error)
		{
			super.onAdFailedToLoad(ad, error);
			failLoad(error.getMessage());
		}

		@Override
		public void onAdExpanded(Ad ad)
		{
			super.onAdExpanded(ad);
			AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD EXPANDED");
		}

		@Override
		public void onAdCollapsed(Ad ad)
		{
			super.onAdCollapsed(ad);
			AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD COLLAPSED");
		}

		@Override
		public void onAdDismissed(Ad ad)
		{
			super.onAdDismissed(ad);
			AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD DISMISSED");
		}

		@Override
		public void onAdResized(Ad ad, Rect rect)
		{
			super.onAdResized(ad, rect);
			AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD RESIZED");
		}	
		
		@Override
		public void onAdExpired(Ad ad)
		{
			super.onAdExpired(ad);
			AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD EXPIRED");
		}		
	};	
}
