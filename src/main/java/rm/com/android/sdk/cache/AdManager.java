/*
 * Singleton that stores SDK setup and routes all ad requests. init stores the application context,
 * sets up request building and reporting, and marks the state READY; every other public entry
 * point depends on that. loadAd and loadNativeAd check that init has run, default the placement
 * id, and skip the load if an ad is already stored or flagged as cached. If not, they record a
 * SLOT0 timestamp and start a background load task. getAd, getNativeAd and showInterstitial first
 * require the ad to be ready, then validate the inputs, record SLOT4 (and SLOT5 for
 * interstitials), and build a view or launch the interstitial activity.
 */
package rm.com.android.sdk.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import rm.com.android.sdk.RmInterstitial;
import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.ads.store.InterstitialListenerStore;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.ui.banner.BannerController;
import rm.com.android.sdk.ui.banner.BannerView;
import rm.com.android.sdk.ui.nativead.NativeAdController;
import rm.com.android.sdk.ui.nativead.NativeAdProvider;
import rm.com.android.sdk.ui.nativead.NativeAdView;

public class AdManager {

    private static HashMap<String, rm.com.android.sdk.listener.AdShowListener> adCache = new HashMap<>();
    private static AdManager instance;
    /**
     * Static and package-private so AdLoadTask and NativeAdLoadTask can read it from their
     * threads; init is the only place that assigns it.
     */
    static Context appContext;
    /**
     * Null until init succeeds; isNotInitialized treats anything other than READY as not
     * initialized.
     */
    private SdkState state;
    private String mediationKey;

    private final String msgNotInitialized = "You must call 'rm.init(String appId)' before other rm methods";
    private final String msgNullActivity = "Activity must not be null in 'rm.Get(Activity, rm.AdUnit, String, rmListener.Get)";
    private final String msgNullAdUnit = "rm.AdUnit must not be null in 'rm.Get(Activity, rm.AdUnit, String, rmListener.Get)";
    private final String msgNullPlacementId =
            "PlacementId must not be null in 'rm.Get(Activity, rm.AdUnit, String, rmListener.Get)";
    private final String msgBannerCached =
            "A Banner ad has already been cached for this placement id and is ready to be shown";
    private final String msgNativeCached =
            "A Native ad has already been cached for this placement id and is ready to be shown";
    private final String msgInterstitialCached =
            "A Interstitial ad has already been cached for this placement id and is ready to be shown";
    private final String msgRewardedCached =
            "A Rewarded Video ad has already been cached for this placement id and is ready to be shown";
    private final String msgLinkCached =
            "A Link ad has already been cached for this placement id and is ready to be shown";

    // Returns the last failing check's message, or null when the request may proceed.
    private String validateRequest(final Activity activity, final rm.com.android.sdk.AdSdk.AdNetwork adType,
                                   final String placementId) {
        String failReason = null;

        if (this.isNotInitialized()) {
            failReason = this.msgNotInitialized;
        }

        if (activity == null) {
            failReason = this.msgNullActivity;
        }

        if (adType == null) {
            failReason = this.msgNullAdUnit;
        }

        if (placementId == null) {
            failReason = this.msgNullPlacementId;
        }

        // Only the final message is logged. For example, with init not called and a null activity,
        // the null-activity message is both logged and returned.
        if (failReason != null) {
            SdkLog.warn(failReason);
        }
        return failReason;
    }

    private static enum SdkState {
        READY
    }

    private AdManager() {
    }


    /**
     * Double-checked locking: the null test inside the lock ensures that only the first of several
     * racing callers creates the instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    // Returns true when an ad for this placement is already cached and ready to be shown.
    private boolean hasCachedAd(final rm.com.android.sdk.AdSdk.AdNetwork adType, final String placementId,
                                final rm.com.android.sdk.AdSdk.AdType nativeAdType) {
        String reason = null;

        // For each network, an ad counts as present if either AdCache holds it or AdLogger flags
        // it. When neither does, the AdLogger entry for the placement is reset before returning
        // false, and the caller then starts a fresh load.
        switch (adType) {
            case BANNER:

                if (!this.isBannerStored(placementId)
                        && !this.isBannerCached(placementId)) {
                    rm.com.android.sdk.ads.store.AdLogger.resetBanner(placementId);
                    return false;
                }
                reason = this.msgBannerCached;
                break;
            case NATIVE:
                if (rm.com.android.sdk.AdSdk.AdType.NATIVE_AD_STANDARD.equals(nativeAdType)) {
                    if (!this.isNativeStandardStored(placementId)
                            && !this.isNativeStandardCached(placementId)) {
                        rm.com.android.sdk.ads.store.AdLogger.resetNativeStandard(placementId);
                        return false;
                    }
                } else if (rm.com.android.sdk.AdSdk.AdType.NATIVE_AD_CUSTOM.equals(nativeAdType)) {
                    if (!this.isNativeCustomStored(placementId)
                            && !this.isNativeCustomCached(placementId)) {
                        rm.com.android.sdk.ads.store.AdLogger.resetNativeCustom(placementId);
                        return false;
                    }
                } else {
                    return false;
                }
                reason = this.msgNativeCached;
                break;
            case LINK:
                if (!this.isLinkCachedInStore(placementId)
                        && !this.isLinkCached(placementId)) {
                    rm.com.android.sdk.ads.store.AdLogger.resetLink(placementId);
                    return false;
                }
                reason = this.msgLinkCached;
                break;
            case INTERSTITIAL:
                if (!this.isInterstitialStored(placementId)
                        && !this.isInterstitialCached(placementId)) {
                    rm.com.android.sdk.ads.store.AdLogger.resetInterstitial(placementId);
                    return false;
                }
                reason = this.msgInterstitialCached;
                break;
            case REWARDED_VIDEO:
                if (!this.isRewardedStored(placementId)
                        && !this.isRewardedCached(placementId)) {
                    rm.com.android.sdk.ads.store.AdLogger.resetRewarded(placementId);
                    return false;
                }
                reason = this.msgRewardedCached;
                break;
            default:
                return false;
        }

        // The caller, loadAd or loadNativeAd, returns right after this without calling its
        // listener, so this log line is the only sign the load was skipped.
        SdkLog.warn(reason);
        return true;
    }

    private boolean isNotInitialized() {
        return this.state != SdkState.READY;
    }

    private boolean isBannerCached(final String placementId) {
        return rm.com.android.sdk.ads.store.AdLogger.isBannerCached(placementId);
    }

    private boolean isNativeStandardCached(final String placementId) {
        return rm.com.android.sdk.ads.store.AdLogger.isNativeStandardCached(placementId);
    }

    private boolean isNativeCustomCached(final String placementId) {
        return rm.com.android.sdk.ads.store.AdLogger.isNativeCustomCached(placementId);
    }

    private boolean isInterstitialCached(final String placementId) {
        return rm.com.android.sdk.ads.store.AdLogger.isInterstitialCached(placementId);
    }

    private boolean isRewardedCached(final String placementId) {
        return rm.com.android.sdk.ads.store.AdLogger.isRewardedCached(placementId);
    }

    /**
     * Null and empty ids both become the same fixed default. This means every later lookup and
     * metric key is a non-null string, and all unnamed requests share one placement.
     */
    public String orDefaultPlacementId(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            placementId = "12345678901234567890abcd";
        }

        return placementId;
    }

    /**
     * Same as the five-argument form with addOnLayout set to true.
     */
    public <T> T getAd(final Activity activity, final rm.com.android.sdk.AdSdk.AdNetwork adType, String placementId, final rm.com.android.sdk.listener.AdShowListener adListener) {
        return this.getAd(activity, adType, placementId, true, adListener);
    }

    public <T> T getAd(final Activity activity, final rm.com.android.sdk.AdSdk.AdNetwork adType, String placementId, final boolean addOnLayout,
                       final rm.com.android.sdk.listener.AdShowListener adListener) {
        placementId = orDefaultPlacementId(placementId);

        // Readiness is checked before input validation. A null adType skips this check and is
        // rejected by validateRequest instead. A not-ready ad returns null here without calling
        // the listener; only validateRequest failures reach onRmAdFailed.
        if (adType != null && !this.isValidRequest(adType, placementId, null)) {
            return null;
        }

        final String failReason = this.validateRequest(activity, adType, placementId);
        if (failReason != null) {
            if (adListener != null) {
                adListener.onRmAdFailed(failReason);
            }
            return null;
        }

        // Stores the current time in milliseconds, widened to double, in slot 4 of this network's
        // metrics for the placement.
        AdMetricsStore.recordMetric(adType, placementId, MetricEvent.SLOT4, System.currentTimeMillis());


        // Only BANNER produces a result; any other network returns null after the metric has been
        // recorded. The cast is unchecked, so a caller that expects a T other than a BannerView
        // supertype gets a ClassCastException at the call site.
        switch (adType) {
            case BANNER:
                final BannerController bannerListener =
                        new BannerController(activity, placementId, adListener);

                final BannerView bannerView = new BannerView(activity, bannerListener);
                bannerView.load(addOnLayout);

                return (T) bannerView;

            default:
                return null;

        }
    }


    /**
     * The network is fixed to NATIVE, and adType chooses the form. Standard creates a
     * NativeAdView, shows it and returns it. Custom returns whatever NativeAdProvider.getNativeAd
     * yields. Both forms share one NativeAdController.
     */
    public <T> T getNativeAd(final Activity activity, final rm.com.android.sdk.AdSdk.AdType adType, String placementId,
                             final rm.com.android.sdk.listener.AdShowListener adListener) {
        final rm.com.android.sdk.AdSdk.AdNetwork adUnit = rm.com.android.sdk.AdSdk.AdNetwork.NATIVE;
        placementId = orDefaultPlacementId(placementId);

        // Unlike getAd, adType goes straight to isValidRequest without a null check. Only a ready
        // native ad of the requested type passes.
        if (!this.isValidRequest(adUnit, placementId, adType)) {
            return null;
        }

        final String failReason = this.validateRequest(activity, adUnit, placementId);
        if (failReason != null) {
            if (adListener != null) {
                adListener.onRmAdFailed(failReason);
            }
            return null;
        }

        AdMetricsStore.recordMetric(adUnit, placementId, MetricEvent.SLOT4, System.currentTimeMillis());


        NativeAdController adController = new NativeAdController(activity, placementId, adListener);

        switch (adType) {
            case NATIVE_AD_STANDARD:

                NativeAdView adView = new NativeAdView(activity, adController);

                adView.show();

                return (T) adView;

            case NATIVE_AD_CUSTOM:

                NativeAdProvider adProvider =
                        new NativeAdProvider(activity, adController);

                return (T) adProvider.getNativeAd();
            default:
                return null;
        }
    }

    /**
     * Passes the value unchanged to the CacheSettings singleton; no range is checked here.
     */
    public void setCacheTimeout(final int seconds) {
        rm.com.android.sdk.ads.request.settings.CacheSettings.getInstance().setTimeout(seconds);
    }

    /**
     * Launches the RmInterstitial activity for a ready interstitial or rewarded ad. Failures
     * follow the same pattern as getAd: not ready returns silently, and invalid input goes to
     * onRmAdFailed.
     */
    public void showInterstitial(final Activity activity, final rm.com.android.sdk.AdSdk.AdNetwork adType, String placementId,
                                 final rm.com.android.sdk.AdSdkListener.InterstitialListener adListener) {
        placementId = orDefaultPlacementId(placementId);

        if (adType != null && !this.isValidRequest(adType, placementId, null)) {
            return;
        }
        final String failReason = this.validateRequest(activity, adType, placementId);
        if (failReason != null) {
            if (adListener != null) {
                adListener.onRmAdFailed(failReason);
            }
            return;
        }

        // The listener is stored under the placement id before the activity starts. The activity
        // receives only the placementId and adUnit extras, not the listener.
        InterstitialListenerStore.getInstance().put(placementId, adListener);
        AdMetricsStore.recordMetric(adType, placementId, MetricEvent.SLOT4, System.currentTimeMillis());
        // SLOT4 and SLOT5 are stamped by separate currentTimeMillis calls, so they may differ by a
        // millisecond or more.
        AdMetricsStore.recordMetric(adType, placementId, MetricEvent.SLOT5, System.currentTimeMillis());

        final Intent intent = new Intent(activity, RmInterstitial.class);
        intent.putExtra("placementId", placementId);
        intent.putExtra("adUnit", adType);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * The app id is checked before the context. Either failure logs a warning and returns without
     * touching state, so an earlier successful init stays in effect. A later successful call
     * replaces the stored context.
     */
    public void init(final Context context, String appId) {
        if (appId == null || StringUtils.isEmpty(appId)) {
            SdkLog.warn("Ad SDK failed to init. Please insert a valid app Id (you can find it in your app page on adsdk.example).");
            return;
        } else if (context == null) {
            SdkLog.warn("Ad SDK failed to init. Please insert a valid Context (check adsdk.example/sdk if you have any doubts).");
            return;
        }

        // The context is stored before the request builder and report sender are set up. READY is
        // set only after both calls return, so a throw from either leaves the SDK uninitialized.
        appContext = context;
        RequestBuilder.init(appId, this.mediationKey);

        ReportSender.init(context);

        this.state = SdkState.READY;

        SdkLog.info("Initialized SDK with appId: " + appId);
    }

    /**
     * Starts one background load per call unless the placement already has an ad. If init has not
     * run, the listener gets onRmAdNotReceived rather than onRmAdFailed.
     */
    public void loadAd(final rm.com.android.sdk.AdSdk.AdNetwork adType, String placementId, final rm.com.android.sdk.listeners.AdListener adListener) {
        if (this.isNotInitialized()) {
            SdkLog.warn(this.msgNotInitialized);
            if (adListener != null) {
                adListener.onRmAdNotReceived(this.msgNotInitialized);
            }
            return;
        }

        placementId = orDefaultPlacementId(placementId);

        // Passing null as the native type means a NATIVE network here always counts as not cached
        // and goes on to AdLoadTask.
        if (this.hasCachedAd(adType, placementId, null)) {
            return;
        }

        // SLOT0 is stamped on the calling thread before the load thread starts, so it always
        // precedes any metric the load itself records.
        AdMetricsStore.recordMetric(adType, placementId, MetricEvent.SLOT0, System.currentTimeMillis());


        Thread adThread = new Thread(new AdLoadTask(this, adType, placementId, adListener));
        adThread.start();
    }

    /**
     * Native counterpart of loadAd: the network is fixed to NATIVE, the native type is passed to
     * the cache check, and width and height are forwarded unchanged, possibly null, to
     * NativeAdLoadTask.
     */
    public void loadNativeAd(final rm.com.android.sdk.AdSdk.AdType adType, String placementId,
                             final Integer width, final Integer height, final rm.com.android.sdk.listeners.AdListener adListener) {
        if (this.isNotInitialized()) {
            SdkLog.warn(this.msgNotInitialized);
            if (adListener != null) {
                adListener.onRmAdNotReceived(this.msgNotInitialized);
            }
            return;
        }

        placementId = orDefaultPlacementId(placementId);

        final rm.com.android.sdk.AdSdk.AdNetwork adUnit = rm.com.android.sdk.AdSdk.AdNetwork.NATIVE;

        if (this.hasCachedAd(adUnit, placementId, adType)) {
            return;
        }

        AdMetricsStore.recordMetric(adUnit, placementId, MetricEvent.SLOT0, System.currentTimeMillis());


        Thread adThread =
                new Thread(new NativeAdLoadTask(this, adType, placementId, width, height, adListener));
        adThread.start();
    }

    /**
     * The is...Stored methods ask the AdCache singleton whether an ad object is held, while the
     * is...Cached methods ask AdLogger. hasCachedAd treats either answer as enough.
     */
    public boolean isBannerStored(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasBanner(placementId);
    }

    public boolean isNativeStandardStored(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasNativeStandard(placementId);
    }

    public boolean isNativeCustomStored(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasNativeCustom(placementId);
    }

    public boolean isInterstitialStored(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasInterstitial(placementId);
    }

    public boolean isLinkStored(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasLink(placementId);
    }

    public boolean isRewardedStored(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasRewarded(placementId);
    }

    public boolean isLinkCached(final String placementId) {
        return rm.com.android.sdk.ads.store.AdLogger.isLinkCached(placementId);
    }

    /**
     * Same AdCache query as isLinkStored; hasCachedAd uses this one for LINK.
     */
    public boolean isLinkCachedInStore(final String placementId) {
        return rm.com.android.sdk.ads.store.AdCache.getInstance().hasLink(placementId);
    }


    /**
     * Returns true only when AdSdk reports the ad ready for this placement; for NATIVE, the
     * specific native type must also be ready. Every other case falls through to false.
     */
    public boolean isValidRequest(final rm.com.android.sdk.AdSdk.AdNetwork adType, final String placementId,
                                  final rm.com.android.sdk.AdSdk.AdType nativeAdType) {
        switch (adType) {
            case BANNER:

                if (rm.com.android.sdk.AdSdk.isBannerReady(placementId)) {
                    return true;
                }
                break;
            case NATIVE:
                if (nativeAdType.equals(rm.com.android.sdk.AdSdk.AdType.NATIVE_AD_CUSTOM)) {
                    if (rm.com.android.sdk.AdSdk.isNativeCustomReady(placementId)) {
                        return true;
                    }
                } else if (nativeAdType.equals(rm.com.android.sdk.AdSdk.AdType.NATIVE_AD_STANDARD)) {
                    if (rm.com.android.sdk.AdSdk.isNativeStandardReady(placementId)) {
                        return true;
                    }
                }
                break;
            case LINK:
                if (rm.com.android.sdk.AdSdk.isLinkReady(placementId)) {
                    return true;
                }
                break;
            case INTERSTITIAL:
                if (rm.com.android.sdk.AdSdk.isInterstitialReady(placementId)) {
                    return true;
                }
                break;
            case REWARDED_VIDEO:
                if (rm.com.android.sdk.AdSdk.isRewardedVideoReady(placementId)) {
                    return true;
                }
                break;
            default:
        }

        return false;
    }

}
