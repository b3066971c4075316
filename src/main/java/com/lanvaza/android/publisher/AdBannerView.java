/*
 * A banner ad container view that runs its own request cycle. loadAd checks preconditions and
 * fetches the advertising id, and the completion of that fetch makes the primary pinger send a
 * request. The ad instance that comes back names an adapter class, which is built by reflection
 * and loads the banner. The banner's success or failure callbacks update the shown view, notify
 * the AdViewListener and schedule the next loadAd on a Handler. Window visibility, screen on/off
 * broadcasts and expand/collapse events pause and resume that timer, and destroy stops it for
 * good.
 */
package com.lanvaza.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

public class AdBannerView extends FrameLayout implements
		TSBanner.TSBannerListener, TSPinger.TSPingerListener,
		TSUtils.AdvertisingIdTaskListener {
	private Context context;
	private BroadcastReceiver screenStateReceiver;
	private TSPinger primaryPinger;
	private TSPinger secondaryPinger;
	private TSBanner banner;
    private TSKeywordMap keywordMap;
	/**
	 * Posted on handler to reload; being one final instance lets removeCallbacks drop every queued
	 * reload at once.
	 */
	private final Runnable refreshRunnable;
	/**
	 * Seconds between reloads: 60 until an ad instance supplies its own interval.
	 */
	private long refreshIntervalSeconds;
	private Handler handler;
	private boolean autoRefresh;
	/**
	 * True while the banner is expanded; loadAd skips loading while this and windowVisible both
	 * hold.
	 */
	private boolean expanded;
	private boolean windowVisible;
	/**
	 * Set only by destroy; once true, loadAd and scheduleRefresh return early.
	 */
	private boolean destroyed;
	private String adUnitId;
	private String campaignId;
	/**
	 * Key for TSStatsMap entries and error reports; null until the first ad instance arrives.
	 */
	private String adInstanceId;
	private AdViewListener adViewListener;
	/**
	 * Treats a dismiss message on the local close broadcast as a collapse, but only when its ad
	 * unit id matches this view's, which resumes refresh.
	 */
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String message = intent.getStringExtra("TS_MESSAGE");
				String adUnitId = intent
						.getStringExtra("TS_AD_UNIT_ID");
				if (message == "TS_DISMISS_AD" //string reference equals
						&& AdBannerView.this.adUnitId != null
						&& AdBannerView.this.adUnitId.equals(adUnitId)) {
					AdBannerView.this.onBannerCollapsed();
				}
			} catch (Exception e) {
				TSUtils.reportException(e, adInstanceId);
			}
		}
	};

	public AdBannerView(Context context) {
		this(context, null);
	}

	public AdBannerView(Context context, String adUnitId) {
		super(context);

		// Checked before anything is registered, so throwing here leaves no receivers behind.
		if (!TSUtils.isSupportLibraryAvailable()) {
			throw new ExceptionInInitializerError(
					TSErrorCode.MISSING_ANDROID_SUPPORT.toString());
		}

		TSConfigHelper.register(context);

		this.context = context;

		this.primaryPinger = new TSPinger(context);
		this.primaryPinger.setListener(this);
		// Gets no listener because it is used only to ping impression URLs.
		this.secondaryPinger = new TSPinger(context);

		this.refreshRunnable = new Runnable() {
			@Override
			public void run() {
				AdBannerView.this.loadAd();
			}
		};

		// Created on the constructing thread, so refreshRunnable and loadAd run on that thread's
		// looper.
		this.handler = new Handler();
		this.refreshIntervalSeconds = 60L;
		this.autoRefresh = true;
		this.expanded = false;

		LocalBroadcastManager.getInstance(context).registerReceiver(closeReceiver,
				new IntentFilter("com.lanvaza.publisher.CLOSE"));

		// Starts from the view's own visibility; onWindowVisibilityChanged updates it once
		// attached.
		this.windowVisible = (getVisibility() == View.VISIBLE);
		this.destroyed = false;
		this.adUnitId = adUnitId;
		this.adInstanceId = null;

		//register screen state receiver
		this.registerScreenStateReceiver();

		// fetch the advertising id without a listener
		TSUtils.fetchAdvertisingId(context, null);
		
		if (!TSUtils.isGooglePlayServicesAvailable(this.context)) {
			TSUtils.log("Missing required Google Play Services library");
		}

		setContentDescription(AdBannerView.class.getSimpleName());
	}

	private void registerScreenStateReceiver() {
		try {
			this.screenStateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Screen events are ignored while the window is hidden, so turning the screen
					// on cannot restart refresh for an off-screen ad.
					if (windowVisible && intent != null) {
						String action = intent.getAction();
						if (Intent.ACTION_USER_PRESENT.equals(action)) {
							//screen on
							setAdVisibility(true);
						} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
							//screen off
							setAdVisibility(false);
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(screenStateReceiver, filter);
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	public void destroy() {
		try {
			// Set first so a queued reload running during teardown sees the view as destroyed.
			destroyed = true;
			adViewListener = null;

			if (banner != null) {
				banner.destroy();
				banner = null;
			}

			cancelRefresh();
			removeAllViews();
			TSStatsMap.remove(adInstanceId);

			//unregister broadcast receivers
			try {
				// Each unregister has its own try, so a failure in one still lets the other
				// receiver and the config helper be released.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(closeReceiver);
			} catch (Exception e) {
				Exception e1 = new Exception(
						"Failed to unregister LanvaZaAdBannerMessageReceiver (never registered).");
				e1.setStackTrace(e.getStackTrace());
				TSUtils.reportException(e1, adInstanceId);
			}

			try {
				context.unregisterReceiver(screenStateReceiver);
			} catch (Exception e) {
				Exception e1 = new Exception(
						"Failed to unregister screen state receiver (never registered).");
				e1.setStackTrace(e.getStackTrace());
				TSUtils.reportException(e1, adInstanceId);
			}

			// With the pingers null, later calls to onAdvertisingIdTaskCompleted, stopPinging and
			// trackImpression skip their network work.
			primaryPinger = null;
			secondaryPinger = null;

			TSConfigHelper
					.unregister(context);
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	public void loadAd() {
		try {
			if (destroyed) {
				TSUtils.log("Cannot load ad for destroyed "
						+ AdBannerView.class.getSimpleName());
				return;
			}

			// Null and empty ids both fail with INVALID_AD_UNIT_ID, and onBannerFailed then
			// schedules the next attempt.
			if (adUnitId == null || "".equals(adUnitId)) {
				onBannerFailed(TSErrorCode.INVALID_AD_UNIT_ID);
				return;
			}

			if (!TSUtils.isNetworkAvailable(context)) {
				TSUtils.log("Internet connection is not available.");
				onBannerFailed(TSErrorCode.NO_INTERNET);
				return;
			}

			// An expanded ad that is off screen may still be replaced; only one on screen is kept.
			if (expanded && windowVisible) {
				TSUtils.log("Ad currently expanded on screen. will not load.");
				return;
			}

			// The request itself is sent from onAdvertisingIdTaskCompleted once this fetch
			// finishes.
			TSUtils.fetchAdvertisingId(context, this);
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

    public void setKeywordMap(TSKeywordMap keywordMap) {
        this.keywordMap = keywordMap;
    }

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void setAdViewListener(AdViewListener adViewListener) {
		this.adViewListener = adViewListener;
	}

	/**
	 * Called after each load outcome and on becoming visible; cancelling first keeps at most one
	 * reload queued.
	 */
	public void scheduleRefresh() {
		try {
			if (destroyed) {
				TSUtils.log("Cannot schedule next request for destroyed "
						+ AdBannerView.class.getSimpleName());
				return;
			}

			// clear out previously scheduled refreshes
			cancelRefresh();
			// The ad instance's interval replaces the current one, floored at 5 seconds: an
			// interval of 2 gives a 5000 ms delay, and 30 gives 30000 ms.
			if (banner != null && banner.adInstance != null) {
				refreshIntervalSeconds = Math.max(banner.adInstance.refreshInterval, 5);
			}

			// With autoRefresh off or the window hidden, the cancel above still clears any queued
			// reload; becoming visible schedules again.
			if (autoRefresh && windowVisible) {
				handler.postDelayed(refreshRunnable,
						refreshIntervalSeconds * 1000L);
			}
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	private void cancelRefresh() {
		try {
			handler.removeCallbacks(refreshRunnable);
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	/**
	 * newInstance needs an accessible no-argument constructor; the new banner reports back to this
	 * view through its listener field.
	 */
	private TSBanner createBanner(Class<?> adapterClass)
			throws InstantiationException, IllegalAccessException {
		if (adapterClass == null) {
			throw new IllegalStateException();
		}

		TSBanner result = (TSBanner) adapterClass.newInstance();
		result.listener = AdBannerView.this;
		return result;
	}

	void trackImpression() {
		try {
			// Relies on banner having been set by onAdInstanceReceived before onBannerLoaded calls
			// this.
			TSAdUnit adUnit = banner.adInstance.getAdUnit();
			if (adUnit != null && secondaryPinger != null) {
				secondaryPinger.ping(adUnit.impressionUrl);
				adUnit.impressionTracked = true;
			}
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		boolean windowVisible = visibility == View.VISIBLE;

		try {
			// Stored before setAdVisibility because scheduleRefresh reads this field; stored
			// after, becoming visible would not post a reload.
			this.windowVisible = windowVisible;
			setAdVisibility(windowVisible);
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	private void setAdVisibility(boolean windowVisible) {
		try {
			if (windowVisible) {
				// ad visible
				scheduleRefresh();
			} else {
				// ad invisible
				cancelRefresh();
			}
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	@Override
	public void onAdInstanceReceived(TSAdInstance adInstance) {
		try {
			// hand the new ad instance to the current banner
			if (banner != null) {
				// Set before the validity check so onBannerFailed can find this instance's
				// fallbackUrl on the current banner.
				banner.adInstance = adInstance;
			}			

			// re-init stats and adInstanceId
			TSStatsMap.remove(adInstanceId);
			// Stats are kept per ad instance: the old entry is dropped and a fresh one is created
			// under the new id.
			adInstanceId = adInstance.id;

			TSStatsMap.create(adInstanceId);
			
			if (!adInstance.isValid()) {
				onBannerFailed(TSErrorCode.NO_VALID_AD);
				return;
			}
			
			//attempt to create a banner
			final String className = TSUtils.getAdapterClassName(adInstance.adapterName);
            try {
            	
            	if(banner != null) {
            		//cleanup previous banner
            		banner.destroy();
            	}
            	
                // The adapter name maps to a class that must be on the classpath; a missing one
                // fails with INVALID_CLASS.
                Class<?> adapterClass = Class.forName(className);
                TSUtils.log("adapter class to be used: " + className);
                banner = createBanner(adapterClass);
                banner.adInstance = adInstance;
                banner.adUnitId = adUnitId;
                banner.loadBanner(this.context,
                        new TSAdSize(banner.adInstance.width, banner.adInstance.height),
                        adInstance.adapterParams);
				
				// Refresh is scheduled as soon as loading starts, not when the banner reports
				// back.
				scheduleRefresh();
            } catch (ClassNotFoundException e) {
            	TSUtils.log(adInstance.adapterName + " class not found (" + className + "). Please make sure you have included the right files.");
            	onBannerFailed(TSErrorCode.INVALID_CLASS);
            }
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
			// Any other failure, including one in the adapter constructor, is reported as
			// NO_VALID_AD.
			onBannerFailed(TSErrorCode.NO_VALID_AD);
		}
	}

	@Override
	public void onConnectionFailed() {
		try {
			TSUtils.log(Thread.currentThread().getId()
					+ "Connection failed! Clearing pending request");
			if (adViewListener != null) {
				adViewListener.onAdViewFailedToLoad(AdBannerView.this,
						TSErrorCode.CONNECTION_FAILURE);
			}
			// Retries after the current refresh interval.
			scheduleRefresh();
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	@Override
	public void onExtrasReceived(Map<String, String> extras) {
		//pass - do nothing
	}
	
	@Override
	public void onConfigReceived(TSConfigHelper.Config config) {
		//pass - do nothing
	}

	@Override
	public TSRequestParams getRequestParams() {
		try {
			TSRequestParams params = new TSRequestParams();
			params.adUnitId = adUnitId;
			params.campaignId = campaignId;
			// Keywords become an empty string when no map has been set.
			params.keywords = keywordMap == null ? "" : keywordMap.toString();
			params.stats = TSStatsMap.getStats(adInstanceId);

			return params;
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
			return null;
		}
	}

	@Override
	public void onAdvertisingIdTaskCompleted() {
		try {
			if (primaryPinger != null) {
				primaryPinger.sendRequest();
			}
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	@Override
	public void stopPinging() {
		if (primaryPinger != null) {
			primaryPinger.stop();
		}
	}

	@Override
	public void onBannerLoaded(View bannerView) {
		try {
			removeAllViews();
			// Clearing first and appending at index -1 leaves the banner view as the only child.
			addView(bannerView, -1);

			trackImpression();

			if (adViewListener != null) {
				adViewListener.onAdViewLoaded(AdBannerView.this);
			}

		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	@Override
	public void onBannerFailed(TSErrorCode errorCode) {
		try {
			TSUtils.log("Banner failed to load: " + errorCode.toString());
			TSStatsMap.recordError(adInstanceId, errorCode);

			// With a fallback URL the primary pinger requests it instead; no refresh is scheduled
			// and the listener is not told of the failure here.
			if (banner != null && banner.adInstance != null && banner.adInstance.fallbackUrl != null) {
				TSUtils.log("Banner failed to load and fallback url is present. Using fallback url");

				if (primaryPinger != null) {
					primaryPinger.sendFallbackRequest(banner.adInstance.fallbackUrl);
				}

				return; //will not attempt to load next ad, will wait for fallback
			}

			if (banner != null) {
				// Clearing the listener stops the dropped banner from calling back into this view.
				banner.listener = null; //detach before dropping the banner
				banner = null;
			}

			removeAllViews();
			scheduleRefresh();
			if (adViewListener != null) {
				adViewListener.onAdViewFailedToLoad(AdBannerView.this,
						errorCode);
			}
		} catch (Exception e) {
			TSUtils.reportException(e, adInstanceId);
		}
	}

	@Override
	public void onBannerExpanded() {
		// Stopping the timer keeps an open ad from being replaced; onBannerCollapsed restarts it.
		expanded = true;
		cancelRefresh();
		if (adViewListener != null) {
			adViewListener.onAdViewExpanded(AdBannerView.this);
		}
	}

	@Override
	public void onBannerCollapsed() {
		expanded = false;
		scheduleRefresh();
		if (adViewListener != null) {
			adViewListener.onAdViewCollapsed(AdBannerView.this);
		}
	}
}
