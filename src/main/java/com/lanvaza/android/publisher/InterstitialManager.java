/*
 * Loads and shows one interstitial ad at a time for a single ad unit and passes its events on to
 * the app's listeners. requestAd fetches the advertising id, and onAdvertisingIdTaskCompleted then
 * has the pinger send the request. The response arrives in onAdInstanceReceived, which builds an
 * adapter by reflection, posts a load timeout and starts loading; the adapter answers through
 * onInterstitialLoaded, onInterstitialFailed, onInterstitialShown and onInterstitialDismissed. The
 * fields requestTimer, adReady, showing and destroyed together gate what requestAd and showAd
 * allow. Local broadcasts for close and video events reach the manager only while an ad is
 * showing, and destroy is needed to unregister them.
 */
package com.lanvaza.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Map;

/**
 * Acts as the listener for its adapter, its pinger and the advertising-id task, so every
 * asynchronous step of a load comes back to this object.
 */
public class InterstitialManager implements TSInterstitial.TSInterstitialListener, TSPinger.TSPingerListener, TSUtils.AdvertisingIdTaskListener {

    private final Context context;
    private final String adUnitId;
    private String appKey;
    private TSKeywordMap keywords;
    private InterstitialListener listener;
    private VideoListener videoListener;
    private TSInterstitial interstitial;
    /**
     * Screen orientation captured when a request starts; showAd compares it with the current one
     * for ad-flow interstitials.
     */
    private int orientation;
    private TSPinger pinger;
    private TSPinger trackingPinger;
    private boolean autoRequest;
    /**
     * Load lock: while not expired a request is in flight and requestAd and showAd refuse; it is
     * reset to EXPIRED when a load succeeds or fails (unless a fallback request is sent), when an
     * ad is shown, or through clearPending.
     */
    private TSTimeFlag requestTimer;
    /**
     * True only from onInterstitialLoaded until the ad is shown or clearPending runs.
     */
    private boolean adReady;
    /**
     * Latest server response; kept for the fallback URL in onInterstitialFailed and the impression
     * URL in sendTrackingPing.
     */
    private TSAdInstance adInstance;
    /**
     * Set when the adapter reports the ad shown and cleared on dismissal; the broadcast receivers
     * ignore messages while it is false.
     */
    private boolean showing;
    private boolean destroyed;
    /**
     * Non-null only while a load timeout is posted.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Key into TSStatsMap; null until the first ad instance arrives, then replaced with each new
     * instance id.
     */
    private String statsId;

    public InterstitialManager(Context context,
                               String adUnitId,
                               boolean autoRequest,
                               TSKeywordMap keywords) {
        // Without the support library LocalBroadcastManager below cannot work, so construction
        // fails with an ExceptionInInitializerError.
        if(!TSUtils.isSupportLibraryAvailable()) {
            throw new ExceptionInInitializerError(TSErrorCode.MISSING_ANDROID_SUPPORT.toString());
        }

        TSConfigHelper.register(context);

        this.context = context;
        this.adUnitId = adUnitId;
        this.keywords = keywords;
        this.statsId = null;

        pinger = new TSPinger(context);
        pinger.setListener(this);

        trackingPinger = new TSPinger(context);

        this.autoRequest = autoRequest;
        trackingPinger = new TSPinger(context);
        requestTimer = TSTimeFlag.EXPIRED;
        adReady = false;
        adInstance = null;
        showing = false;
        destroyed = false;

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                InterstitialManager.this.onTimeout();
            }
        };

        TSCacheManager.clearCache(this.context, this.adUnitId);

        // Started here with no listener; requestAd calls it again with this manager as listener to
        // drive the actual request.
        TSUtils.fetchAdvertisingId(context, null);

        // Both receivers stay registered until destroy unregisters them.
        LocalBroadcastManager.getInstance(context).registerReceiver(closeReceiver, new IntentFilter("com.lanvaza.publisher.CLOSE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(videoReceiver, new IntentFilter("com.lanvaza.publisher.VIDEO"));

        if(!TSUtils.isGooglePlayServicesAvailable(this.context)) {
            TSUtils.log("Missing required Google Play Services library");
        }

        // With autoRequest a load starts at once, and each dismissal in onInterstitialDismissed
        // starts another.
        if(this.autoRequest) {
            requestAd();
        }
    }

    public InterstitialManager(Context context, String adUnitId) {
        this(context, adUnitId, true, null);
    }

    public InterstitialManager(Context context, String adUnitId, TSKeywordMap keywords) {
        this(context, adUnitId, true, keywords);
    }

    public InterstitialManager(Context context, String adUnitId, boolean autoRequest) {
        this(context, adUnitId, autoRequest, null);
    }

    /**
     * The destroyed flag is set first so requestAd and showAd refuse from then on; with the
     * pingers nulled, a pending onAdvertisingIdTaskCompleted reports INTERNAL_ERROR and
     * stopPinging does nothing. An exception is reported rather than thrown, and the steps after
     * it are skipped.
     */
    public void destroy() {
        try{
            this.destroyed = true;
            this.listener = null;
            this.videoListener = null;

            TSStatsMap.remove(this.statsId);

            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }

            this.pinger = null;
            this.trackingPinger = null;

            TSCacheManager.clearCache(this.context, this.adUnitId);

            LocalBroadcastManager.getInstance(context).unregisterReceiver(closeReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(videoReceiver);

            TSConfigHelper.unregister(context);
        }
        catch (Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    public void setListener(InterstitialListener listener)
    {
        this.listener = listener;
    }

    public void setVideoListener(VideoListener listener)
    {
        this.videoListener = listener;
    }

    public boolean isAdReady() {
        // All four must hold; for example a loaded ad whose expirationTime is already past returns
        // false.
        return (TSUtils.isNetworkAvailable(context) && interstitial != null && adReady && (System.currentTimeMillis() < interstitial.adInstance.expirationTime));
    }

    /**
     * Checks run in this order: destroyed, a ready ad with no load in flight, network, then the
     * load lock.
     */
    public boolean requestAd() {
        try{
            if(destroyed) {
                TSUtils.log("Cannot request ad for destroyed " + InterstitialManager.class.getSimpleName());
                return false;
            }

            // A ready ad is reported to the listener again with no new request, but only while no
            // load is in flight.
            if(isAdReady() && requestTimer.isExpired(System.currentTimeMillis())){
                TSUtils.log("Already has an ad. Returning preloaded ad.");
                if (listener != null) listener.onInterstitialLoaded(InterstitialManager.this);
                return true;
            }

            if(!TSUtils.isNetworkAvailable(context)) {
                TSUtils.log("Internet connection is not available.");

                // Goes through onInterstitialFailed, so if the last instance carried a fallback
                // URL a fallback request is sent instead of the listener hearing the failure.
                this.onInterstitialFailed(TSErrorCode.NO_INTERNET);
                return false;
            }

            if (!requestTimer.isExpired(System.currentTimeMillis())) {
                TSUtils.log("An ad is currently loading. Cannot send another request.");
                return false;
            }

            // The request itself is sent asynchronously from onAdvertisingIdTaskCompleted.
            // Returning true means started, not loaded. The timer is set here so a second call
            // made before then is refused too.
            requestTimer = new TSTimeFlag(System.currentTimeMillis() + (30 + 60) * 1000);
            TSUtils.fetchAdvertisingId(context, this);
            // Recorded at request time so showAd can detect a rotation between loading and
            // showing.
            orientation = context.getResources().getConfiguration().orientation;

            return true;
        }
        catch (Exception e) {
            TSUtils.reportException(e, this.statsId);
            return false;
        }
    }

    /**
     * Drops the ready ad and releases the load lock; used on failure and before each new server
     * request.
     */
    void clearPending() {
        try{
            adReady = false;
            requestTimer = TSTimeFlag.EXPIRED;
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    void cancelTimeout() {
        if (this.handler != null) {
            this.handler.removeCallbacks(timeoutRunnable);
            // Nulled so repeated calls are no-ops until onAdInstanceReceived posts a new timeout.
            this.handler = null;
        }
    }

    /**
     * Every refusal after the network check reports a reason through onInterstitialFailed, and the
     * ready-ad refusals also start a new load when shouldRetry allows.
     */
    public boolean showAd() {
        try{
            if(destroyed) {
                TSUtils.log("Cannot show ad for destroyed " + InterstitialManager.class.getSimpleName());
                return false;
            }

            if (adUnitId == null || "".equals(adUnitId)) {
                TSUtils.log("Invalid ad unit ID.");
                return false;
            }

            if (!TSUtils.isNetworkAvailable(context)) {
                TSUtils.log("Internet connection is not available.");
                onInterstitialFailed(TSErrorCode.NO_INTERNET);

                return false;
            }

            if (!requestTimer.isExpired(System.currentTimeMillis())) {
                TSUtils.log("An ad is currently loading. Cannot send another request.");
                return false;
            }

            if (!adReady) {
                TSUtils.log("No Valid ad ready to be displayed.");

                this.onInterstitialFailed(TSErrorCode.NO_VALID_AD);
                // The lock is expired here (checked above) and onInterstitialFailed either leaves
                // it so or resets it to EXPIRED, so this retry depends only on network
                // availability.
                if (shouldRetry()) requestAd();
                return false;
            }

            long time = System.currentTimeMillis();
            if (time > interstitial.adInstance.expirationTime) {
                TSUtils.log("The preloaded ad has expired. Sending another request.");

                this.onInterstitialFailed(TSErrorCode.AD_EXPIRED);
                if (shouldRetry()) requestAd();
                return false;
            }

            if (interstitial instanceof TSAdFlowInterstitial) {
                // Only ad-flow adapters are checked; an ad flow loaded in portrait and shown in
                // landscape is refused and reloaded.
                if (context.getResources().getConfiguration().orientation != orientation) {
                    TSUtils.log("Ad flow was loaded with a different orientation.");

                    this.onInterstitialFailed(TSErrorCode.NO_VALID_AD);
                    if (shouldRetry()) requestAd();
                    return false;
                }
            }

            interstitial.show();

            // Cleared after show so the next requestAd goes to the server instead of reusing the
            // shown ad.
            adReady = false;
            requestTimer = TSTimeFlag.EXPIRED;

            return true;
        }
        catch (Exception e) {
            TSUtils.log(e.getMessage());
            TSUtils.log("Error showing ad. Pending request cleared");

            // onInterstitialFailed clears the pending state, so the next requestAd can start a
            // fresh load.
            this.onInterstitialFailed(TSErrorCode.INTERNAL_ERROR);

            return false;
        }
    }

    /**
     * True when the network is up and no load is in flight.
     */
    private boolean shouldRetry() {
        return (TSUtils.isNetworkAvailable(context) && requestTimer.isExpired(System.currentTimeMillis()));
    }

    /**
     * Pings the impression URL of the latest ad instance and then marks it tracked; called when
     * the adapter reports the ad shown.
     */
    void sendTrackingPing() {
        try{
            if (adInstance.getAdUnit() != null && trackingPinger != null) {
                trackingPinger.ping(adInstance.getAdUnit().impressionUrl);
                adInstance.getAdUnit().impressionTracked = true;
            }
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    /**
     * newInstance needs a public no-argument constructor on the adapter class; setting the
     * listener routes all adapter callbacks back to this manager.
     */
    private TSInterstitial createInterstitial(Class<?> adapterClass) throws InstantiationException, IllegalAccessException {
        if (adapterClass == null) {
            throw new IllegalStateException();
        }

        TSInterstitial interstitial = ((TSInterstitial) adapterClass.newInstance());
        interstitial.listener = this;

        return interstitial;
    }

    /**
     * Picks the size from device type and orientation, for example a phone held in landscape gets
     * "480x320" and a tablet in portrait "768x1024".
     */
    private String getAdSize() {
        boolean portrait = TSUtils.isPortrait(context);
        if (TSUtils.isTablet(context)) {
            if (portrait) {
                return "768x1024";
            }

            return "1024x768";
        }

        if (portrait) {
            return "320x480";
        }

        return "480x320";
    }

    @Override
    public void onAdInstanceReceived(TSAdInstance adInstance) {
        try{
            this.adInstance = adInstance;

            // The previous stats entry is dropped and a new one is created under the instance id,
            // so getRequestParams later sends stats for this instance.
            TSStatsMap.remove(this.statsId);
            this.statsId = adInstance.id;
            TSStatsMap.create(this.statsId);

            if (!adInstance.isValid()) {
                this.onInterstitialFailed(TSErrorCode.NO_VALID_AD);
                return;
            }

            Class<?> adapterClass;
            // The adapter is resolved by reflection from the adapter name, so its class must be
            // present in the app.
            String className = TSUtils.getAdapterClassName(adInstance.adapterName);

            try {
                adapterClass = Class.forName(className);
                TSUtils.log("adapter class to be used: " + className);
            } catch (ClassNotFoundException e) {
                TSUtils.log(adInstance.adapterName + " class not found (" + className + "). Please make sure you have included the right files.");

                this.onInterstitialFailed(TSErrorCode.INVALID_CLASS);
                return;
            }

            // The previous adapter is released first, unless its ad is still on screen.
            if (interstitial != null && !showing) interstitial.destroy();
            this.interstitial = this.createInterstitial(adapterClass);
            interstitial.adInstance = adInstance;
            interstitial.adUnitId = this.adUnitId;
            interstitial.context = this.context;

            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            handler = new Handler();
            // Seconds to milliseconds, for example timeoutSeconds 10 posts onTimeout after 10000
            // ms unless a load result cancels it first.
            handler.postDelayed(timeoutRunnable, adInstance.timeoutSeconds * 1000);

            // The timeout is posted before loading, so even a load that reports back synchronously
            // finds a handler to cancel.
            interstitial.load(adInstance.adapterParams);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);

            this.onInterstitialFailed(TSErrorCode.NO_VALID_AD);
        }
    }

    @Override
    public void onConnectionFailed() {
        try{
            TSUtils.log(Thread.currentThread().getId() + ": Connection failed! Clearing pending request");

            // Releases the load lock before reporting; onInterstitialFailed also clears it unless
            // it sends a fallback request.
            this.clearPending();
            this.onInterstitialFailed(TSErrorCode.CONNECTION_FAILURE);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    @Override
    public TSRequestParams getRequestParams() {
        try {
            TSRequestParams rp = new TSRequestParams();
            rp.adSize = this.getAdSize();
            rp.adUnitId = this.adUnitId;
            rp.appKey = this.appKey;
            rp.keywords = (this.keywords == null ? "" : this.keywords.toString());
            rp.stats = TSStatsMap.getStats(this.statsId);

            return rp;
        }
        catch (Exception e) {
            TSUtils.reportException(e, this.statsId);
            return null;
        }
    }

    private void onTimeout() {
        TSUtils.log("Interstitial has timed out. Discarding and resetting.");
        // Detaching the listener makes later callbacks from the abandoned adapter go nowhere; the
        // adapter object itself is released only on the next ad instance or in destroy.
        if (interstitial != null) interstitial.listener = null;
        this.onInterstitialFailed(TSErrorCode.AD_LOADING_TIMEOUT);
    }

    @Override
    public void onConfigReceived(TSConfigHelper.Config config) {

    }

    @Override
    public void onExtrasReceived(Map<String, String> config) {

    }

    @Override
    public void stopPinging() {
        if (pinger != null) {
            pinger.stop();
        }
    }

    @Override
    public void onAdvertisingIdTaskCompleted() {
        try{
            if (pinger != null) {
                // Dropping adReady here means an older loaded ad can no longer be shown while this
                // request is pending.
                clearPending();
                // no other request may start for 90 seconds while this one loads
                requestTimer = new TSTimeFlag(System.currentTimeMillis() + (30 + 60) * 1000);
                pinger.sendRequest();
            }
            else {
                // The pinger is null only after destroy.
                this.onInterstitialFailed(TSErrorCode.INTERNAL_ERROR);
            }
        }
        catch (Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    @Override
    public void onInterstitialLoaded() {
        try{
            // Cancelling first keeps onTimeout from reporting a failure after a success.
            cancelTimeout();
            // Releasing the lock lets showAd pass its loading check.
            requestTimer = TSTimeFlag.EXPIRED;
            adReady = true;
            if (listener != null) listener.onInterstitialLoaded(InterstitialManager.this);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
            this.onInterstitialFailed(TSErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * When the latest instance has a fallback URL, a fallback request is sent and the method
     * returns without clearing state or notifying the listener; the listener hears the failure
     * only when there is no fallback URL or the steps above throw.
     */
    @Override
    public void onInterstitialFailed(TSErrorCode code) {
        try{
            cancelTimeout();

            TSUtils.log("Interstitial failed to load: " + code.toString());
            // The error is recorded under the current statsId, so it is sent with the stats of the
            // next request.
            TSStatsMap.recordError(statsId, code);

            if (adInstance != null && adInstance.fallbackUrl != null) {
                TSUtils.log("Interstitial failed to load and fallback url is present. Using fallback url");

                if (pinger != null) {
                    pinger.sendFallbackRequest(adInstance.fallbackUrl);
                }

                return;
            }
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }

        // Reached without a fallback, or after an exception in the block above.
        clearPending();

        if (listener != null) listener.onInterstitialFailedToLoad(this, code);
    }

    @Override
    public void onInterstitialShown() {
        try{
            // Marking the ad as showing lets the broadcast receivers act and keeps
            // onAdInstanceReceived from destroying the displayed adapter.
            showing = true;
            sendTrackingPing();
            if (listener != null) listener.onInterstitialShown(InterstitialManager.this);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    @Override
    public void onInterstitialDismissed() {
        try{
            // Reached from the adapter or from a close broadcast; the automatic reload starts
            // before the listener is told.
            showing = false;
            if (shouldRetry() && autoRequest) requestAd();
            if (listener != null) listener.onInterstitialDismissed(InterstitialManager.this);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    /**
     * Invoked by videoReceiver when a completion message for this ad unit arrives.
     */
    public void onVideoCompleted() {
        try{
            if (videoListener != null) videoListener.onInterstitialCompletedVideo(this);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    /**
     * Invoked by videoReceiver when a skip message for this ad unit arrives.
     */
    public void onVideoSkipped() {
        try{
            if (videoListener != null) videoListener.onInterstitialSkippedVideo(this);
        }
        catch(Exception e) {
            TSUtils.reportException(e, this.statsId);
        }
    }

    /**
     * Local broadcasts reach every registered manager, so messages are matched on the ad unit id
     * and acted on only while this manager's ad is showing.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (!showing) return;

                String message = intent.getStringExtra("TS_MESSAGE");
                String adUnitId = intent.getStringExtra("TS_AD_UNIT_ID");
                if (InterstitialManager.this.adUnitId.equals(adUnitId)) {
                    if ("TS_DISMISS_AD".equals(message)) {
                        onInterstitialDismissed();
                    }
                }
            }
            catch(Exception e) {
                TSUtils.reportException(e, InterstitialManager.this.statsId);
            }
        }
    };

    /**
     * Same filtering as closeReceiver, sending completion and skip messages to the video listener.
     */
    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (!showing) return;

                String message = intent.getStringExtra("TS_MESSAGE");
                String adUnitId = intent.getStringExtra("TS_AD_UNIT_ID");
                if (InterstitialManager.this.adUnitId.equals(adUnitId)) {
                    if ("TS_VIDEO_COMPLETED".equals(message)) {
                        onVideoCompleted();
                    }
                    else if ("TS_VIDEO_SKIPPED".equals(message)) {
                        onVideoSkipped();
                    }
                }
            }
            catch(Exception e) {
                TSUtils.reportException(e, InterstitialManager.this.statsId);
            }
        }
    };
}
