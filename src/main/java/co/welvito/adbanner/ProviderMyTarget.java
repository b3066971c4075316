/*
 * Wraps the myTarget banner view as a provider for the shared base class. init creates and
 * configures the view once, applying age and gender from the WelviTo context, and then loads.
 * adToView attaches the view and starts it. Pause, resume and destroy updates are forwarded to the
 * view. Loading, a no-ad result and clicks are reported back through the base class's loadSuccess,
 * failLoad and click.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.my.target.ads.CustomParams;
import com.my.target.ads.MyTargetView;

public final class ProviderMyTarget extends BannerProviderBase implements MyTargetView.MyTargetViewListener
{
	private MyTargetView adView;

	static boolean isProviderInstalled()
	{
		try
		{		
			Class.forName("com.my.target.ads.MyTargetView");
		}
		catch(ClassNotFoundException e)
		{
			return false;
		}
		
		return true;
	}		
	

	ProviderMyTarget(AdProviderDTO adProvider)
	{
		super(adProvider);
	}
	
	@Override
	void init(Context context)
	{
		if (adView == null)
		{
			// Creates the view only once; repeat init calls skip straight to loading.
			adView = new MyTargetView(context);

			// Set age and gender customParams
			CustomParams customParams = adView.getCustomParams();			
			WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.activityContext);			
			String age = welviToContext.getTargetingParam("age");
			String gender = welviToContext.getTargetingParam("gender");
			
			if (age != null)
			{
				// Integer.parseInt throws on a non-numeric age.
				customParams.setAge(Integer.parseInt(age));
			}
			
			// Only the exact values "male" and "female" set a gender; anything else leaves it
			// unset.
			if (gender != null && gender.equals("male"))
			{
				customParams.setGender(CustomParams.Gender.MALE);
			}
			else if(gender != null && gender.equals("female"))
			{
				customParams.setGender(CustomParams.Gender.FEMALE);
			}

			AdProviderDTO.BannerSize bannerSize = getBannerForView();
			// Integer.parseInt requires the app id to be numeric. The listener is attached after
			// the SDK init call.
			adView.init(Integer.parseInt(bannerSize.getAppId()), 0, false);
			adView.setListener(this);
		}

		loadNextAd();
	}

	@Override
	public void loadNextAd()
	{
		if(adView == null)
		{
			return;
		}
		
		adView.load();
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
			case PAUSE :
				adView.pause();
			break;
		
			case RESUME :
				adView.resume();
			break;
		
			case DESTROY :
				destroy();
			break;
		}
	}
	
	private void destroy()
	{
		if(adView != null)
		{
			adView.destroy();
			// Clearing the field makes later loads and updates no-ops until init builds a new
			// view.
			adView = null;			
		}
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
		// The view is started only after it has been added to the container.
		adView.start();		
	}

	@Override
	public void onClick(MyTargetView view)
	{
		click();
	}

	@Override
	public void onLoad(MyTargetView adView)
	{
		loadSuccess();
	}

	@Override
	public void onNoAd(String error, MyTargetView adView)
	{
		failLoad(error);	
	}
}
