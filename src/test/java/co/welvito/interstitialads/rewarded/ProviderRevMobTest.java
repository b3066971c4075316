/*
 * Loads and plays a RevMob rewarded video end to end against a local AdServer. The server holds a
 * one-byte asset and a REWARDED_VIDEO ad that points at it. The provider takes its settings from a
 * map keyed by the placement name and loads in the background, so Wait.until polls isAvailable.
 * showAd starts an activity; the test builds RmInterstitial from that intent, ends the video
 * itself and presses back. It then expects started, rewarded and closed in that order, and the
 * interstitial finishing.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.app.ggates.vegetablesapp.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.welvito.common.AdProviderDTO;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.DefaultInterstitialListener;
import co.welvito.interstitialads.InterstitialAdsManager;
import rm.com.android.sdk.RmInterstitial;
import rmserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderRevMobTest {

    @Test
    public void loadsAndShowsARewardedVideoAndGivesTheReward() throws Exception {
        AdServer server = new AdServer();
        System.setProperty("rm.server.url", server.url());
        try {
            // One byte is enough because the video is never decoded; the test fires completion by
            // hand.
            server.putAsset("/v.mp4", new byte[]{1});
            server.putAd("REWARDED_VIDEO", "12345678901234567890abcd", new JSONObject().put("video", server.url() + "/v.mp4"));
            // A thread-safe list is used because callbacks may come from a thread other than the
            // test's.
            final List<String> events = new CopyOnWriteArrayList<>();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            InterstitialAdsManager manager = new InterstitialAdsManager("rewarded", WelviTo.getWelviToContext(activity),
                    new DefaultInterstitialListener() {
                        public void onInterstitialStarted(String placement, String network) { events.add("started"); }
                        public void onInterstitialRewarded(String placement, String network) { events.add("rewarded"); }
                        public void onInterstitialClosed(String placement, String network) { events.add("closed"); }
                    });
            final ProviderRevMob provider = new ProviderRevMob("rewarded",
                    Collections.singletonMap("rewarded", new AdProviderDTO("RevMob", "", "revmob-key")), manager);
            provider.initializeProviderSDK(activity);
            Wait.until(provider::isAvailable);

            provider.showAd();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The intent from showAd is launched by hand, because Robolectric only records the
            // activities that are started.
            RmInterstitial interstitial = Robolectric.buildActivity(RmInterstitial.class, intent).setup().get();
            FrameLayout content = interstitial.findViewById(android.R.id.content);
            // The VideoView sits inside the first FrameLayout of the content view. Calling its
            // completion listener acts as the video reaching its end, which triggers the reward.
            shadowOf((VideoView) ((FrameLayout) content.getChildAt(0)).getChildAt(0)).getOnCompletionListener().onCompletion(null);
            // Pressing back closes the ad, which gives the closed callback and finishes the
            // activity.
            interstitial.onBackPressed();
            assertEquals("[started, rewarded, closed]", events.toString());
            assertTrue(interstitial.isFinishing());
        } finally {
            System.clearProperty("rm.server.url");
            server.stop();
        }
    }
}
