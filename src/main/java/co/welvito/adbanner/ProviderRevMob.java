/*
 * Wraps the RevMob SDK as a banner provider for the shared base class. init passes an optional age
 * to the SDK, initialises it with the app key, and requests a banner. The banner view does not
 * exist until the SDK calls onRmAdReceived. That callback fetches the view and then reports
 * success, so adToView does nothing before a banner has arrived. Each new load first destroys the
 * previous view.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import rm.com.android.sdk.AdSdk;
import rm.com.android.sdk.listener.AdShowListener;
import rm.com.android.sdk.listeners.AdListener;

public class ProviderRevMob extends BannerProviderBase implements AdListener, AdShowListener
{
	static final String REVMOB_PLACEMENT_ID = ""; // Put here your placement ID
	private rm.com.android.sdk.ui.banner.BannerView adView;

	static boolean isProviderInstalled()
	{
		try
		{		
			Class.forName("rm.com.android.sdk.AdSdk");
		}
		catch(ClassNotFoundException e)
		{
			return false;
		}
		
		return true;
	}	

	ProviderRevMob(AdProviderDTO adProvider)
	{
		super(adProvider);
	}

	@Override
	void init(Context context)
	{
		WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.activityContext);		
		AdProviderDTO.BannerSize bannerSize = getBannerForView();

		String age = welviToContext.getTargetingParam("age");
		
		if (age != null)
		{
			// The age is set before AdSdk.init, and Integer.parseInt throws if it is not numeric.
			AdSdk.setUserAge(Integer.parseInt(age));
		}		
		
		AdSdk.init(welviToContext.getContext(), bannerSize.getAppKey());

		loadNextAd();
	}

	@Override
	void adToView()
	{
		if(adView == null)
		{
			return;
		}	
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mBac.addView(adView, lp);
		// Forces the container to redraw after the banner view is added.
		mBac.invalidate();
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
	{
		if(adView == null)
		{
			return;
		}
		
		if(action == ProviderUpdateAction.DESTROY)
		{
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public void loadNextAd()
	{
		// Drops the current banner before requesting a new one. Until the next onRmAdReceived, the
		// field stays null, so adToView and update calls do nothing.
		if(adView != null)
		{
			adView.destroy();
			adView = null;
		}
		
		AdSdk.loadBanner(REVMOB_PLACEMENT_ID, this);
	}

	@Override
	public void onRmAdClicked()
	{
		click();		
	}

	public void onRmAdDismissed()
	{
	}

	@Override
	public void onRmAdDisplayed()
	{
	}

	@Override
	public void onRmAdFailed(String message)
	{
	}

	@Override
	public void onRmAdNotReceived(String error)
	{
		// Only a banner that was not received reaches failLoad.
		failLoad(error);
	}

	@Override
	public void onRmAdReceived()
	{
		WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.activityContext);		
		
		// The view is fetched before loadSuccess, so the base class finds it in place when it
		// calls adToView.
		adView = AdSdk.getBanner(welviToContext.getActivity(), REVMOB_PLACEMENT_ID, this);
		loadSuccess();
	}
	
	@Override		
	public int getMinAndroidApiVer()
	{
		return 9;
	}
}
