/*
 * Wraps InMobi's banner as a provider for the shared base class. init builds the banner once: it
 * starts the SDK with the app id, applies optional targeting taken from the WelviTo context, and
 * fixes a pixel size. Each init and loadNextAd call then asks the same banner to load. SDK
 * callbacks are mapped onto the base class's loadSuccess, failLoad and click. Auto-refresh is kept
 * in the base class's field and also mirrored onto the live banner.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * Banner provider built on InMobiBanner, with optional targeting read from the banner's WelviTo
 * context.
 */
public final class ProviderInMobi extends BannerProviderBase implements InMobiBanner.BannerAdListener
{
	private InMobiBanner adView;
	
	static boolean isProviderInstalled()
	{
		try
		{		
			Class.forName("com.inmobi.ads.InMobiBanner");
		}
		catch(ClassNotFoundException e)
		{
			return false;
		}
		
		return true;
	}	
	
	ProviderInMobi(AdProviderDTO adProvider)
	{
		super(adProvider);
	}
	
	@Override
	void init(Context context)
	{
		// Guards against building a second banner when init runs again; a repeat call only loads
		// again.
		if (adView == null)
		{
			AdProviderDTO.BannerSize bannerSize = getBannerForView();
			InMobiSdk.init(context, bannerSize.getAppId());
			// Casts the context to Activity, so a non-Activity context throws here. Long.parseLong
			// requires the app key to be a numeric placement id, and throws NumberFormatException
			// otherwise.
			adView = new InMobiBanner((Activity) context, Long.parseLong(bannerSize.getAppKey()));
			WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.activityContext);
			String keywords = welviToContext.getTargetingParam("keywords");
			String age = welviToContext.getTargetingParam("age");
			
			if (keywords != null)
			{
				adView.setKeywords(keywords);
			}
			
			if (age != null)
			{
				// Integer.parseInt throws on a non-numeric age string.
				InMobiSdk.setAge(Integer.parseInt(age));
			}
			
			String latitude = welviToContext.getTargetingParam("latitude");
			String longitude = welviToContext.getTargetingParam("longitude");
			// A location is set only when both latitude and longitude are present.
			if(latitude != null && longitude != null)
			{
				InMobiSdk.setLocation(TargetingParam.getLocation(latitude, longitude));
			}

			String gender = welviToContext.getTargetingParam("gender");
			if(gender != null)
			{
				// Any gender other than exactly "male", including unexpected values, is sent as
				// FEMALE.
				if(gender.equals("male"))
				{
					InMobiSdk.setGender(InMobiSdk.Gender.MALE);
				}
				else
				{
					InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
				}
			}			
						
			RelativeLayout.LayoutParams layoutParams = newLayoutParams();
			adView.setLayoutParams(layoutParams);
			adView.setListener(this);
			// Uses the current value of the base class's auto-refresh flag; setAutoRefresh keeps
			// it in step later on.
			adView.setEnableAutoRefresh(autoRefresh);
		}

		loadNextAd();
	}
	
	private RelativeLayout.LayoutParams newLayoutParams() 
	{
		boolean isTablet = Utilities.isTablet(mBac.getContext());
		// Tablets get a 468x60 dp box and other devices get 320x50 dp. Each size is converted to
		// pixels and rounded to the nearest pixel. Example: at density 2.625 on a tablet, 468
		// gives 1228.5 + 0.5, which becomes 1229, and 60 gives 157.5 + 0.5, which becomes 158.
		int width = (isTablet) ? 468 : 320;
		int height = (isTablet) ? 60 : 50;

		DisplayMetrics displayMetrics = mBac.getContext().getResources().getDisplayMetrics();
		width = (int) (width * displayMetrics.density + 0.5f);
		height = (int) (height * displayMetrics.density + 0.5f);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);

		return layoutParams;
	}

	@Override
	public void loadNextAd()
	{
		// Does nothing until init has created the banner.
		if(adView == null)
		{
			return;
		}
		
		adView.load();
	}
	
	@Override
	public int getMinAndroidApiVer()
	{
		return 15;
	}

	@Override
	public void setAutoRefresh(boolean shouldSet)
	{
		super.setAutoRefresh(shouldSet);
		
		if(adView != null)
		{
			// Stores the flag in the base class first, so a banner created later also picks it up.
			adView.setEnableAutoRefresh(shouldSet);
		}
	}	
	
	@Override
	void adToView()
	{
		if(adView == null)
		{
			return;
		}	
		
		// Reuses the fixed pixel params set in init rather than the container's size.
		mBac.addView(adView,  adView.getLayoutParams());
	}	
	
	@Override
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
	{

	}


	@Override
	public void onAdDismissed(InMobiBanner banner)
	{

	}

	@Override
	public void onAdDisplayed(InMobiBanner banner)
	{

	}

	@Override
	public void onAdInteraction(InMobiBanner banner, Map<Object, Object> params)
	{
		// Any interaction with the banner counts as a click for the base class.
		click();
	}

	@Override
	public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status)
	{
		failLoad(status.getMessage());
	}

	@Override
	public void onAdLoadSucceeded(InMobiBanner banner)
	{
		loadSuccess();
	}

	@Override
	public void onAdRewardActionCompleted(InMobiBanner banner,
			Map<Object, Object> rewards)
	{
	}

	@Override
	public void onUserLeftApplication(InMobiBanner banner)
	{		
	}
}
