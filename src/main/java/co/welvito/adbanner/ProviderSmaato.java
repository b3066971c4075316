/*
 * Wraps Smaato's BannerView as a provider for the shared base class. Each init call initialises
 * the SDK with the application context. The first call also builds the view, sets its ad type,
 * size, publisher and adspace ids, and copies optional targeting from the WelviTo context. Loading
 * is then either requested explicitly or left to the view's auto-reload, depending on the base
 * class's state and auto-refresh flag. Received banners go to loadSuccess or failLoad, and opening
 * a landing page counts as a click.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.SOMA;
import com.smaato.soma.internal.requests.settings.UserSettings;

public final class ProviderSmaato extends BannerProviderBase implements AdListenerInterface, BannerStateListener
{
	private BannerView adView;
	/**
	 * When true, the publisher and adspace ids are sent as 0 instead of the configured values.
	 */
	private boolean demoMode = false;
	
	ProviderSmaato(AdProviderDTO adProvider)
	{
		super(adProvider);
	}

	static boolean isProviderInstalled()
	{
		try
		{		
			Class.forName("com.smaato.soma.BannerView");
		}
		catch(ClassNotFoundException e)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	void init(Context context)
	{		
      	// Runs on every init, before the guard below, even when the view already exists.
      	SOMA.init((Application)context.getApplicationContext());
		
		if (adView == null)
		{
			AdProviderDTO.BannerSize bannerSize = getBannerForView();
					
			adView = new BannerView(context);
			adView.getAdSettings().setAdType(AdType.ALL);
			adView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
			// The publisher id comes from the app id and the adspace id from the app key. Both go
			// through Integer.parseInt, so a non-numeric value throws.
			adView.getAdSettings().setPublisherId(demoMode ? 0L : Integer.parseInt(bannerSize.getAppId()));
			adView.getAdSettings().setAdspaceId(demoMode ? 0L : Integer.parseInt(bannerSize.getAppKey()));
		
			WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.activityContext);
			String age = welviToContext.getTargetingParam("age");
			String interests = welviToContext.getTargetingParam("interests");		
			String keywords = welviToContext.getTargetingParam("keywords");	
			String gender = welviToContext.getTargetingParam("gender");
			String latitude = welviToContext.getTargetingParam("latitude");
			String longitude = welviToContext.getTargetingParam("longitude");		
			
			if (age != null)
			{
				adView.getUserSettings().setAge(Integer.parseInt(age));
			}

			// Latitude and longitude are set independently, so one may be sent without the other.
			if (latitude != null)
			{
				adView.getUserSettings().setLatitude(Double.parseDouble(latitude));
			}
			
			if (longitude != null)
			{
				adView.getUserSettings().setLongitude(Double.parseDouble(longitude));
			}
			
			// Only the exact values "male" and "female" set a gender; other values leave it unset.
			if(gender != null && gender.equals("male"))
			{
				adView.getUserSettings().setUserGender(UserSettings.Gender.MALE);
			}
			else if(gender != null && gender.equals("female"))
			{
				adView.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
			}
			
			// Interests are passed as the search query, and keywords as the keyword list.
			if (interests != null)
			{
				adView.getUserSettings().setSearchQuery(interests);
			}				
			
			if (keywords != null)
			{
				adView.getUserSettings().setKeywordList(keywords);
			}			
		
			adView.addAdListener(this);
			adView.setBannerStateListener(this);
			adView.setAutoReloadEnabled(autoRefresh);
		}
		
		// Loads explicitly when initializationState is 0 or auto-refresh is off. In other states
		// with auto-refresh on, the banner's auto-reload is left to fetch ads.
		if(initializationState == 0 || autoRefresh == false)
		{
			loadNextAd();
		}
	}
	
	@Override
	public void loadNextAd()
	{
		if(adView == null)
		{
			return;
		}
		
        adView.asyncLoadNewBanner();	
	}	
	
	@Override
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
	{
		if(adView == null)
		{
			return;
		}
		
		switch (action)
		{
			case DESTROY :
				destroy();
			break;
		}
	}	
	
	private void destroy()
	{
		if(adView != null)
		{
			// Auto-reload is switched off before destroy. Clearing the field makes later loads and
			// updates no-ops.
			adView.setAutoReloadEnabled(false);
			adView.destroy();
			adView = null;
		}
	}	
	
	@Override
	public void setAutoRefresh(boolean shouldAutoRefresh)
	{
		// The base class's field is updated first, so a banner built later also picks up the
		// setting in init.
		super.setAutoRefresh(shouldAutoRefresh);
		
		if(adView != null)
		{
			adView.setAutoReloadEnabled(shouldAutoRefresh);
		}
	}
	
	@Override
	void adToView()
	{
		if(adView == null)
		{
			return;
		}	
		
		float density = mBac.getContext().getResources().getDisplayMetrics().density;
		// The height is a fixed 50 dp converted to pixels and truncated. Example: at density
		// 2.625, 50 dp gives 131.25, which becomes 131 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(50 * density));
		mBac.addView(adView, lp);
	}	
	
	@Override
	public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner)
	{
		// Only ERROR and SUCCESS are reported back to the base class; any other status is ignored.
		switch (receivedBanner.getStatus())
		{
			case ERROR :
				failLoad(receivedBanner.getErrorMessage());
			break;
			
			case SUCCESS :
				loadSuccess();
			break;
			
			default :
			break;
		}
	}

	@Override
	public void onWillCloseLandingPage(BaseView view)
	{
	}

	@Override
	public void onWillOpenLandingPage(BaseView view)
	{
		// A click is counted when the landing page is about to open.
		click();
	}
}
