package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.Utilities;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Banner provider built on the SDK view class AdView. Every load destroys the previous view and creates
 * a new one.
 */
public class ProviderFacebook extends BannerProviderBase implements AdListener
{
	private AdView adView;
	
	static boolean isProviderInstalled()
	{
		try
		{		
			Class.forName("com.facebook.ads.AdView");
		}
		catch(ClassNotFoundException e)
		{
			return false;
		}
		
		return true;
	}	
	
	ProviderFacebook(AdProviderDTO adProvider)
	{
		super(adProvider);
	}	
	
	@Override
	void init(Context context)
	{
		// These ids are registered as test devices before the first load.
		AdSettings.addTestDevice("5659672bc118374a2bd0c243e066382f");
		AdSettings.addTestDevice("379e2ce0-4742-46e9-908e-c0246b4649db");	
		AdSettings.addTestDevice("356b4fce-1560-40fd-8956-ef5403e562a8");					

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
				adView.destroy();
			break;
		}		
	}
		
	@Override
	public void loadNextAd()
	{
		AdProviderDTO.BannerSize bannerSize = getBannerForView();
		// Each call destroys the previous view and builds a new one, sized from the container's
		// layout params.
		if(adView != null)
		{
			adView.destroy();
		}
		adView = new AdView(mBac.getContext(), bannerSize.getAppKey(), getAdSize());

        adView.setAdListener(this);
        adView.loadAd();		
	} 
	
	/**
	 * Chooses AdSize.BANNER_HEIGHT_50 or AdSize.BANNER_HEIGHT_90 from the container size in dp. MATCH_PARENT (-1) and
	 * WRAP_CONTENT (-2) are not positive, so they skip conversion and count as unspecified.
	 * Example: width 640 px at density 2.0 gives 320 dp, which is below 728, so AdSize.BANNER_HEIGHT_50.
	 */
	private AdSize getAdSize()
	{
       	int bannerWidth = mBac.getLayoutParams().width;
		int bannerHeight = mBac.getLayoutParams().height;
		float density = mBac.getContext().getResources().getDisplayMetrics().density;
		
		if(bannerWidth > 0)
		{
			bannerWidth = (int)(bannerWidth / density);
		}
		
		if(bannerHeight > 0)
		{
			bannerHeight = (int)(bannerHeight / density);		
		}
		
		// With no size given, tablets get AdSize.BANNER_HEIGHT_90 and other devices get AdSize.BANNER_HEIGHT_50.
		if(bannerWidth <= 0 && bannerHeight <= 0)
		{
			if(Utilities.isTablet(mBac.getContext()))
			{
				return AdSize.BANNER_HEIGHT_90;
			}
			else
			{
				return AdSize.BANNER_HEIGHT_50;
			}
		}
		else if((bannerWidth < 728 && bannerWidth > 0) || (bannerHeight < 90 && bannerHeight > 0))
		{
			return AdSize.BANNER_HEIGHT_50;
		}		
		
		return AdSize.BANNER_HEIGHT_90;
	}     
    
    @Override
    public void onAdLoaded(Ad ad)
    {
		loadSuccess();
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
    	// The view is destroyed and cleared on error, so adToView then has nothing to attach.
    	if(adView != null)
    	{
    		adView.destroy();
    		adView = null;
    	}
    	
		failLoad(error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad ad)
    {
		click();
    }
    
    @Override
    public void onLoggingImpression(Ad ad)
    {
    	
    }    
}
