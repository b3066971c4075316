/*
 * Covers the interstitial, rewarded and video placements from load to close. The listener turns
 * every callback into a string in events, so each test asserts the exact order of callbacks,
 * including that the first-load callback fires only once per manager. Tests either go through the
 * static WelviTo entry points with an app key and a number, or build an InterstitialAdsManager or
 * a provider by hand for one placement. StandIn.failNextLoad steers the waterfall, and the
 * expected events show its order: AdMob, Facebook, InMobi, MoPub, MyTarget, then AppLovin.
 * tearDown passes the activity to WelviTo.onDestroy so that state WelviTo keeps does not carry
 * into the next test.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adnetworks.StandIn;
import co.welvito.init.WelviTo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity and its
     * own event list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private final DefaultInterstitialListener listener = new DefaultInterstitialListener() {
        @Override
        public void onFirstInterstitialLoad(String placement, String network) {
            events.add("loaded " + placement + " " + network);
        }

        @Override
        public void onInterstitialStarted(String placement, String network) {
            events.add("started " + network);
        }

        @Override
        public void onInterstitialClosed(String placement, String network) {
            events.add("closed " + network);
        }

        @Override
        public void onInterstitialRewarded(String placement, String network) {
            events.add("rewarded " + network);
        }

        @Override
        public void onInterstitialFailLoad(String placement, String network) {
            events.add("load failed " + network);
        }

        @Override
        public boolean onInterstitialFailedToShow(String placement) {
            events.add("not shown " + placement);
            return false;
        }
    };

    @After
    public void tearDown() {
        WelviTo.onDestroy(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAnInterstitialAndReportsItToTheApp() {
        WelviTo.initializeSDK(activity, "YOUR_WELVITO_APP_KEY", 36);
        WelviTo.setInterstitialListener(listener);
        // Lets the first load complete before the show is requested.
        idle();
        WelviTo.showInterstitialAd();
        idle();

        assertEquals(Arrays.asList("loaded interstitial AdMob", "started AdMob", "closed AdMob"), events);
    }

    @Test
    public void showsTheNextNetworkWhenALoadFails() {
        for (String network : Arrays.asList("AdMob", "Facebook", "InMobi", "MoPub", "MyTarget")) StandIn.failNextLoad(network);
        WelviTo.setInterstitialListener(listener);
        WelviTo.initializeSDK(activity, "YOUR_WELVITO_APP_KEY", 36);
        idle();
        WelviTo.showInterstitialAd();
        idle();

        assertEquals(Arrays.asList("loaded interstitial AppLovin", "started AppLovin", "closed AppLovin"), events);
    }

    @Test
    public void reloadsTheSameActivitysMoPubAdAfterItsDismissal() {
        for (String network : Arrays.asList("AdMob", "Facebook", "InMobi")) StandIn.failNextLoad(network);
        WelviTo.setInterstitialListener(listener);
        WelviTo.initializeSDK(activity, "YOUR_WELVITO_APP_KEY", 36);
        idle();
        // Failures are used up by one load, so they are set again for the reload that follows the
        // first dismissal. Both shows are MoPub, and "loaded" appears only once.
        for (String network : Arrays.asList("AdMob", "Facebook", "InMobi")) StandIn.failNextLoad(network);
        WelviTo.showInterstitialAd();
        idle();
        WelviTo.showInterstitialAd();
        idle();

        assertEquals(Arrays.asList("loaded interstitial MoPub", "started MoPub", "closed MoPub", "started MoPub", "closed MoPub"), events);
    }

    @Test
    public void aFailedInMobiShowIsReported() {
        // The manager and the InMobi provider are built directly so the test can call
        // onAdDisplayFailed, which the listener receives as a failed show for the placement.
        InterstitialAdsManager manager = new InterstitialAdsManager("interstitial", WelviTo.getWelviToContext(activity), listener);
        ProviderInMobi inMobi = new ProviderInMobi("interstitial", WelviTo.getProviderSettings("InMobi"), manager);
        inMobi.initializeProviderSDK(activity);
        idle();
        inMobi.onAdDisplayFailed(null);

        assertEquals(Arrays.asList("loaded interstitial InMobi", "not shown interstitial"), events);
    }

    @Test
    public void reportsNoShowWithoutInterstitials() {
        WelviTo.setInterstitialListener(listener);
        WelviTo.initializeSDK(activity, "YOUR_WELVITO_APP_KEY", 32);
        // The show is requested without idling the looper, and this test passes 32 rather than 36
        // to initializeSDK. The only event expected is the refused show.
        WelviTo.showInterstitialAd();

        assertEquals(Arrays.asList("not shown interstitial"), events);
    }

    @Test
    public void rewardedAdReportsItsReward() {
        InterstitialAdsManager rewarded = new InterstitialAdsManager("reward", WelviTo.getWelviToContext(activity), listener);
        rewarded.start(activity);
        idle();
        rewarded.showAd();
        idle();

        // For a rewarded placement, the reward callback comes between the start and the close.
        assertEquals(Arrays.asList("loaded reward AdMob", "started AdMob", "rewarded AdMob", "closed AdMob"), events);
    }

    @Test
    public void rewardedAdLoadsAgainAfterAStopDuringItsLoad() {
        InterstitialAdsManager rewarded = new InterstitialAdsManager("reward", WelviTo.getWelviToContext(activity), listener);
        rewarded.start(activity);
        // Stopping before the looper runs cuts the load off. As the expected events show, the
        // first showAd is refused and starts a new load, which the second showAd then uses.
        rewarded.stop();
        idle();
        rewarded.showAd();
        idle();
        rewarded.showAd();
        idle();

        assertEquals(Arrays.asList("not shown reward", "loaded reward AdMob", "started AdMob", "rewarded AdMob", "closed AdMob"), events);
    }

    @Test
    public void videoPlaysThrough() {
        InterstitialAdsManager video = new InterstitialAdsManager("video", WelviTo.getWelviToContext(activity), listener);
        video.start(activity);
        idle();
        video.showAd();
        idle();

        assertEquals(Arrays.asList("loaded video Smaato", "started Smaato", "closed Smaato"), events);
    }

    @Test
    public void reportsTheLoadFailureWhenEveryNetworkFails() {
        // With both video networks failing, only one load failure is reported, naming the last
        // network tried. The show is then refused without idling the looper.
        StandIn.failNextLoad("Smaato");
        StandIn.failNextLoad("AdColony");
        InterstitialAdsManager video = new InterstitialAdsManager("video", WelviTo.getWelviToContext(activity), listener);
        video.start(activity);
        idle();
        video.showAd();

        assertEquals(Arrays.asList("load failed AdColony", "not shown video"), events);
    }
}
