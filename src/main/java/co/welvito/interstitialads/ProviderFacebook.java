package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Date;
import java.util.Map;

/**
 * Facebook interstitial ads provider class.
 */
public class ProviderFacebook extends InterstitialProviderBase implements InterstitialAdListener
{
	/**
	 * Cache limit time in miliseconds.
	 * After this time a loaded ad is reloaded.
	 */
	private static final long CACHE_LIMIT_TIME = 1800000;

	/**
	 * Instance of Facebook SDK interstitial ad.
	 */
    private InterstitialAd interstitialAd;

	/**
	 * Keeps track of last cache load date.
	 */
	private Date lastLoadDate = new Date();

	/**
     * Create instance of ProviderFacebook.
     *
     * @param adType Ad type this provider serves.
	 * @param provider The network's settings for every ad type.
	 * @param interstitialAdsManager Instance of class that manages interstitial ads.
     */
    protected ProviderFacebook(final String adType,final Map<String, AdProviderDTO> provider, final InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Check if provider library is installed.
     *
     * @return Flag that indicates if provider library is installed.
     */
    static boolean isProviderInstalled()
    {
        try
        {
	        // This probes for the same class that is used as the type of interstitialAd.
	        Class.forName("com.facebook.ads.InterstitialAd");
	        return true;
        }
        catch (ClassNotFoundException e)
        {
	        return false;
        }
    }

    /**
     * Initialize provider's singleton.
     *
     * @param activity Current activity.
     */
    @Override
    protected void init(final Activity activity)
    {
	    AdSettings.addTestDevice("563598fcb66dffc8283ab574d1076ca9");
	    AdSettings.addTestDevice("379e2ce0-4742-46e9-908e-c0246b4649db");
        AdSettings.addTestDevice("356b4fce-1560-40fd-8956-ef5403e562a8");

	    // An ad object from an earlier init (a resume goes through here again) is destroyed first.
	    if (interstitialAd != null)
	    	interstitialAd.destroy();
        interstitialAd = new InterstitialAd(activity, this.getProvider().getAppKey());
	    // This provider is registered as the listener before loadAd() is called on the ad.
	    interstitialAd.setAdListener(this);
	    interstitialAd.loadAd();
    }

	/**
	 * Age is measured from lastLoadDate. That value starts at construction time, so before any
	 * load the ad is judged by the provider's age. It is reset in onAdLoaded.
	 */
	private boolean isCacheExpired() {
		// 1800000 ms is 30 × 60 × 1000, so an ad becomes expired once 30 minutes have passed since
		// the last load.
		return (new Date().getTime() - lastLoadDate.getTime()) >= CACHE_LIMIT_TIME;
	}

    /**
     * Check if ad is available.
     *
     * @return Method returns flag that indicates if ad is available.
     */
    @Override
    public boolean isAvailable()
    {
        boolean available =  super.isAvailable() && interstitialAd != null && interstitialAd.isAdLoaded();

	    //Reload the ad if the cache is older than 30 min.
	    if (available && isCacheExpired()) {
		    interstitialAd.loadAd();
		    // An expired ad counts as unavailable even though the SDK still reports one. It
		    // becomes available again once onAdLoaded resets lastLoadDate.
		    available = false;
	    }

	    return available;
    }

    /**
     * Show an interstitial ad.
     */
    @Override
    public void showAd()
    {
		if (interstitialAd != null)
			interstitialAd.show();
		else
			showFailed();
    }

    /**
     * Update Facebook SDK when any activity state change occurs.
     *
     * @param action   The update action performed that called this method.
     * @param activity Activity that called this method.
     */
    @Override
    public void updateProviderSDK(final ProviderUpdateAction action, final Activity activity)
    {
        // Before init and after stop there is no ad object to update.
        if (interstitialAd == null)
            return;

        switch (action)
        {
            case RESUME:
	            // RESUME goes back through provider initialization. PAUSE is ignored.
	            initializeProviderSDK(activity);
                break;

            case DESTROY:
                interstitialAd.destroy();
	            break;
	    }
    }

    /**
     * Fully stops providers SDK.
     */
    @Override
    public void stop()
    {
	    if (interstitialAd != null)
	    {
	    	interstitialAd.destroy();
	    	// Clearing the field makes a later showAd report a failure and makes updateProviderSDK
	    	// do nothing.
	    	interstitialAd = null;
	    }
    }

    /**
     * Invoked when ad is displayed.
     *
     * @param ad A reference to the ad.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
        start();
    }

    /**
     * Invoked when ad is dismissed.
     *
     * @param ad A reference to the ad.
     */
    @Override
    public void onInterstitialDismissed(Ad ad)
    {
        close();
    }

    /**
     * Invoked when ad has some error.
     *
     * @param ad A reference to the ad.
     * @param error Error that occured.
     */
    @Override
    public void onError(Ad ad, AdError error)
    {
        // Every error is reported as a load failure, including one raised while showing.
        loadFail(error.getErrorMessage());
    }

    /**
     * On ad loaded.
     *
     * @param ad A reference to the ad.
     */
    @Override
    public void onAdLoaded(Ad ad)
    {
        //Logs that cache has been loaded and resets internal field.
        lastLoadDate = new Date();
        loadSuccess();
    }

    /**
     * Invoked when ad is clicked.
     *
     * @param ad A reference to the ad.
     */
    @Override
    public void onAdClicked(Ad ad)
    {
        click();
    }

    /**
     * Impression logging is not used.
     */
    @Override
    public void onLoggingImpression(Ad ad)
    {
    }
}
