/*
 * Robolectric tests for the AdManager singleton against an rmserver AdServer, covering init,
 * loading and caching, and showing banners, native ads, interstitials and rewarded video. setUp
 * clears the static instance field by reflection so each test starts with a new manager and an
 * empty cache. loadListener marks whether each callback ran on the main looper; showListener
 * records display, click, dismissal and reward. Both append to events. Each test loads an ad,
 * waits for its callback, then gets or shows it and checks the server's fetches, hits and reports.
 */
package rm.com.android.sdk.cache;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.app.ggates.vegetablesapp.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.AdSdk.AdType;
import rm.com.android.sdk.AdSdkListener;
import rm.com.android.sdk.RmInterstitial;
import rm.com.android.sdk.ads.cache.AssetCacher;
import rm.com.android.sdk.listeners.AdListener;
import rm.com.android.sdk.ui.banner.BannerView;
import rm.com.android.sdk.ui.nativead.NativeAd;
import rm.com.android.sdk.ui.nativead.NativeAdView;
import rmserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private AdServer server;
    private Activity activity;
    private AdManager manager;
    /**
     * CopyOnWriteArrayList lets loader threads append while the test thread reads the list's size
     * and contents.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        System.setProperty("rm.server.url", server.url());
        // Nulling the private static instance makes getInstance build a new manager, so ads cached
        // by earlier tests are gone.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = AdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("rm.server.url");
        server.stop();
    }

    private final AdListener loadListener = new AdListener() {
        public void onRmAdReceived() {
            // The " on main" suffix shows which thread delivered the callback. Successes and the
            // init refusal arrive on the main looper, while a failed fetch is reported on the
            // loading thread.
            events.add("received" + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
        }

        public void onRmAdNotReceived(String error) {
            events.add("not received" + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : "") + ": " + error);
        }
    };

    private final AdSdkListener.InterstitialListener showListener = new AdSdkListener.InterstitialListener() {
        public void onRmAdFailed(String reason) { events.add("failed: " + reason); }
        public void onRmAdClicked() { events.add("clicked"); }
        public void onRmAdDisplayed() { events.add("displayed"); }
        public void onRmAdDismissed() { events.add("dismissed"); }
        public void onRmRewardedVideoCompleted() { events.add("rewarded"); }
    };

    private void awaitEvents(final int count) {
        // Waits for at least count events, since more may follow.
        Wait.until(() -> events.size() >= count);
    }

    private void init() {
        manager.init(activity, "app-1");
    }

    private JSONObject htmlAd() throws Exception {
        // The HTML holds one link, and clickUrl points at the server's /click/1 path, which the
        // tests expect to be hit after a click.
        return new JSONObject().put("html", "<a href='http://shop.example/x'>Buy</a>")
                .put("clickUrl", server.url() + "/click/1").put("landingUrl", "http://shop.example/landing");
    }

    @Test
    public void initWithoutAppIdIsRefusedAndWithOneLoads() throws Exception {
        server.putAd("BANNER", "b1", htmlAd());
        // A null app id is refused, so the next load fails at once on the calling thread with the
        // init message and never reaches the server.
        manager.init(activity, null);
        manager.loadAd(AdNetwork.BANNER, "b1", loadListener);
        assertEquals("not received on main: You must call 'rm.init(String appId)' before other rm methods", events.get(0));

        init();
        manager.loadAd(AdNetwork.BANNER, "b1", loadListener);
        awaitEvents(2);
        assertEquals("received on main", events.get(1));
        // The fetch carries the app id under app and the placement as route.siteId.
        JSONObject fetch = server.fetches.get(0);
        assertEquals("app-1", fetch.getJSONObject("app").getString("appId"));
        assertEquals("b1", fetch.getJSONObject("route").getString("siteId"));
    }

    @Test
    public void standardNativeIsCachedShownClickedAndClosed() throws Exception {
        server.putAd("NATIVE", "n1", htmlAd());
        init();
        manager.loadNativeAd(AdType.NATIVE_AD_STANDARD, "n1", null, null, loadListener);
        awaitEvents(1);
        assertEquals("received on main", events.get(0));
        // The cache check is true after the load and false once the ad has been clicked and
        // closed.
        assertTrue(manager.isNativeStandardStored("n1"));

        NativeAdView view = manager.getNativeAd(activity, AdType.NATIVE_AD_STANDARD, "n1", showListener);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        // Idling after attaching runs the display step, which reports displayed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("displayed", events.get(1));
        WebView web = (WebView) view.getChildAt(0);
        // The WebView is given the ad's HTML exactly as received.
        assertEquals("<a href='http://shop.example/x'>Buy</a>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Phone screen (320 dp wide): a 320x50 ad.
        assertEquals(320, web.getLayoutParams().width);
        assertEquals(50, web.getLayoutParams().height);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client as a link tap would: the click is reported, the link opens in a new
        // activity, and the WebView is removed. The click URL and a report also reach the server.
        client.shouldOverrideUrlLoading(web, "http://shop.example/x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("clicked", events.get(2));
        assertEquals("http://shop.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, view.getChildCount());
        Wait.until(() -> server.hits.contains("/click/1") && !server.reports.isEmpty());
        // A clicked standard native ad leaves the cache, so it must be loaded again before reuse.
        assertFalse(manager.isNativeStandardStored("n1"));
    }

    /**
     * w800dp-h1280dp gives an 800dp-wide screen at the default density. The ad is scaled from
     * 728x90 to the full width: 90 times 800 over 728 is about 98.9, which is kept as 98.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void standardNativeOnTabletIsSizedFrom728x90() throws Exception {
        server.putAd("NATIVE", "n2", htmlAd());
        init();
        manager.loadNativeAd(AdType.NATIVE_AD_STANDARD, "n2", null, null, loadListener);
        awaitEvents(1);
        NativeAdView view = manager.getNativeAd(activity, AdType.NATIVE_AD_STANDARD, "n2", showListener);
        assertEquals(800, view.getChildAt(0).getLayoutParams().width);
        assertEquals(98, view.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void customNativeGivesItsFieldsAndReportsImpressionAndClick() throws Exception {
        server.putAd("NATIVE", "c1", new JSONObject().put("title", "Fresh carrots").put("body", "Today only")
                .put("callToAction", "Buy").put("iconUrl", "http://img.example/i.png").put("imageUrl", "http://img.example/m.png")
                .put("price", 2.5).put("clickUrl", server.url() + "/click/2").put("landingUrl", "http://shop.example/c"));
        init();
        manager.loadNativeAd(AdType.NATIVE_AD_CUSTOM, "c1", null, null, loadListener);
        awaitEvents(1);
        // A custom native ad comes back as a NativeAd with field getters, not as a view.
        NativeAd ad = manager.getNativeAd(activity, AdType.NATIVE_AD_CUSTOM, "c1", showListener);
        assertEquals("Fresh carrots", ad.getTitle());
        assertEquals("Today only", ad.getBody());
        assertEquals("Buy", ad.getCallToAction());
        assertEquals("http://img.example/m.png", ad.getImageUrl());
        assertEquals(2.5, ad.getPrice(), 0);

        // trackImpression reports displayed and sends an IMPRESSION report. handleClick reports
        // clicked, opens landingUrl and hits clickUrl.
        ad.trackImpression(activity);
        ad.handleClick(activity);
        assertEquals("[received on main, displayed, clicked]", events.toString());
        assertEquals("http://shop.example/c", shadowOf(activity).getNextStartedActivity().getDataString());
        Wait.until(() -> server.hits.contains("/click/2") && server.reports.size() >= 2);
        boolean impression = false;
        // Reports may arrive in any order, so the loop only checks that one of them is an
        // impression.
        for (JSONObject report : server.reports) {
            impression |= "IMPRESSION".equals(report.getJSONObject("route").getString("event"));
        }
        assertTrue(impression);
        // The impression and click also store metrics for this network and placement, and all
        // seven are positive afterwards.
        AdMetrics metrics = AdMetricsStore.getMetrics(AdNetwork.NATIVE, "c1");
        assertTrue(metrics.getMetric0() > 0 && metrics.getMetric1() > 0 && metrics.getMetric2() > 0 && metrics.getMetric3() > 0);
        assertTrue(metrics.getMetric4() > 0 && metrics.getMetric5() > 0 && metrics.getMetric6() > 0);
    }

    @Test
    public void failedFetchIsReportedOnTheLoadingThread() throws Exception {
        init();
        manager.loadNativeAd(AdType.NATIVE_AD_CUSTOM, "none", null, null, loadListener);
        awaitEvents(1);
        // A placement the server has no ad for gives a 404, wrapped in SdkException. It arrives
        // without the main suffix, on the loading thread.
        assertEquals("not received: rm.com.android.sdk.cache.exceptions.SdkException: Server answered 404", events.get(0));
        assertFalse(manager.isNativeCustomStored("none"));
    }

    @Test
    public void rewardedVideoIsCachedWithItsAssetsAndShownWithTheReward() throws Exception {
        // The asset bytes are arbitrary; only whether the files get cached matters.
        server.putAsset("/v.mp4", new byte[]{1, 2, 3});
        server.putAsset("/land.png", new byte[]{4});
        server.putAd("REWARDED_VIDEO", "r1", new JSONObject().put("video", server.url() + "/v.mp4")
                .put("imageLandscape", server.url() + "/land.png"));
        init();
        manager.loadAd(AdNetwork.REWARDED_VIDEO, "r1", loadListener);
        awaitEvents(1);
        assertEquals("received on main", events.get(0));
        // AssetCacher maps a URL to its cache file. Both the video and the landscape image are on
        // disk by the time the load is reported.
        assertTrue(new AssetCacher(activity).getFile(server.url() + "/v.mp4").exists());
        assertTrue(new AssetCacher(activity).getFile(server.url() + "/land.png").exists());

        manager.showInterstitial(activity, AdNetwork.REWARDED_VIDEO, "r1", showListener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RmInterstitial.class.getName(), intent.getComponent().getClassName());
        // The started intent is built into an RmInterstitial by hand, because Robolectric only
        // records it.
        ActivityController<RmInterstitial> controller = Robolectric.buildActivity(RmInterstitial.class, intent).setup();
        // Completing the video grants the reward. Back then dismisses, finishes the activity and
        // removes the ad from the cache.
        shadowOf(findVideo(controller.get())).getOnCompletionListener().onCompletion(null);
        controller.get().onBackPressed();
        assertEquals("[received on main, displayed, rewarded, dismissed]", events.toString());
        assertTrue(controller.get().isFinishing());
        assertFalse(manager.isRewardedStored("r1"));
    }

    private static VideoView findVideo(Activity activity) {
        // Depends on the layout: content's first child is a FrameLayout whose first child is the
        // VideoView.
        FrameLayout content = activity.findViewById(android.R.id.content);
        return (VideoView) ((FrameLayout) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void bannerIsLoadedAndItsViewShowsTheAd() throws Exception {
        server.putAd("BANNER", "b2", htmlAd());
        init();
        // Before any load, getAd returns null.
        assertNull(manager.getAd(activity, AdNetwork.BANNER, "b2", showListener));
        manager.loadAd(AdNetwork.BANNER, "b2", loadListener);
        awaitEvents(1);
        BannerView banner = manager.getAd(activity, AdNetwork.BANNER, "b2", showListener);
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[received on main, displayed]", events.toString());
        WebView web = (WebView) banner.getChildAt(0);
        assertNotNull(shadowOf(web).getLastLoadDataWithBaseURL());
        // destroy removes the WebView from the banner.
        banner.destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialIsShownFullScreenAndClosed() throws Exception {
        server.putAd("INTERSTITIAL", "i1", htmlAd());
        init();
        manager.loadAd(AdNetwork.INTERSTITIAL, "i1", loadListener);
        awaitEvents(1);
        manager.showInterstitial(activity, AdNetwork.INTERSTITIAL, "i1", showListener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RmInterstitial interstitial = Robolectric.buildActivity(RmInterstitial.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout content = interstitial.findViewById(android.R.id.content);
        // The WebView is content's first child and the close control its second; clicking the
        // control dismisses and finishes.
        assertTrue(content.getChildAt(0) instanceof WebView);
        content.getChildAt(1).performClick();
        assertEquals("[received on main, displayed, dismissed]", events.toString());
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void serverSettingsAreAppliedAndACachedAdIsNotFetchedAgain() throws Exception {
        // These server settings reach AdConfig during the load, while shouldExtractGeolocation
        // stays false.
        server.settings = new JSONObject().put("shouldNotifyErrors", true).put("shouldNotifyAdReceived", true);
        server.putAd("LINK", "l1", htmlAd());
        init();
        manager.loadAd(AdNetwork.LINK, "l1", loadListener);
        awaitEvents(1);
        assertTrue(AdConfig.shouldNotifyErrors && AdConfig.shouldNotifyAdReceived && !AdConfig.shouldExtractGeolocation);
        assertTrue(manager.isLinkStored("l1"));

        // Loading a cached placement again makes no fetch and gives no callback. The sleep and
        // idle give any stray fetch or event time to appear.
        manager.loadAd(AdNetwork.LINK, "l1", loadListener);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.fetches.size());
        assertEquals(1, events.size());
        AdConfig.applyConfig(new JSONObject());
    }

    @Test
    public void aFailedLoadBlocksNewFetchesOnlyWithinTheCacheTimeout() throws Exception {
        init();
        // Trace: the first load fetches and fails. With a 60-second cache timeout, the second load
        // is blocked without a fetch or event. At timeout 0 the third load fetches again, giving
        // two fetches and two events.
        manager.setCacheTimeout(60);
        manager.loadAd(AdNetwork.INTERSTITIAL, "gone", loadListener);
        awaitEvents(1);
        manager.loadAd(AdNetwork.INTERSTITIAL, "gone", loadListener);
        manager.setCacheTimeout(0);
        manager.loadAd(AdNetwork.INTERSTITIAL, "gone", loadListener);
        awaitEvents(2);
        assertEquals(2, server.fetches.size());
    }

    @Test
    public void interstitialWithNothingCachedFails() {
        Intent intent = new Intent(activity, RmInterstitial.class).putExtra("placementId", "empty")
                .putExtra("adUnit", AdNetwork.INTERSTITIAL);
        // No showInterstitial call is made, so the listener is put straight into
        // InterstitialListenerStore under the placement empty.
        rm.com.android.sdk.ads.store.InterstitialListenerStore.getInstance().put("empty", showListener);
        RmInterstitial interstitial = Robolectric.buildActivity(RmInterstitial.class, intent).setup().get();
        // With nothing cached, the activity fails at once, naming the network and placement, and
        // finishes.
        assertEquals("[failed: No INTERSTITIAL ad cached for empty]", events.toString());
        assertTrue(interstitial.isFinishing());
    }
}
