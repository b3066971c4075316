/*
 * Loads one RevMob native ad from a local AdServer that holds a NATIVE ad with a title, body, icon
 * and landing URL. The RevMobNativeAdProvider is built directly with its own manager and listener.
 * The load finishes in the background, so Wait.until polls the thread-safe list. The test checks
 * that title and body become the ad's title and description, and that the click opens the landing
 * URL. It also checks that the server has received at least two reports, which are expected from
 * the impression and the click. The finally block clears the server property and stops the server.
 */
package co.welvito.nativeads;

import android.app.Activity;

import com.app.ggates.vegetablesapp.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.welvito.common.AdProviderDTO;
import rmserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RevMobNativeAdProviderTest {

    @Test
    public void loadsACustomNativeAdAndReportsItsImpressionAndClick() throws Exception {
        AdServer server = new AdServer();
        System.setProperty("rm.server.url", server.url());
        try {
            server.putAd("NATIVE", "12345678901234567890abcd", new JSONObject().put("title", "Fresh carrots")
                    .put("body", "Today only").put("iconUrl", "http://img.example/i.png").put("landingUrl", "http://shop.example/c"));
            final List<NativeAd> loaded = new CopyOnWriteArrayList<>();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OnAdLoadListener listener = new OnAdLoadListener() {
                public void onLoadAdSuccess(List<NativeAd> ads, NativeAdProvider provider) { loaded.addAll(ads); }
                public void onLoadAdFailed(String message, NativeAdProvider provider) { }
            };
            RevMobNativeAdProvider provider = new RevMobNativeAdProvider(activity, 0,
                    new AdProviderDTO("RevMob", "", "revmob-key"), new NativeAdsManager(activity, listener), listener);
            provider.loadAd(0);
            Wait.until(() -> !loaded.isEmpty());

            NativeAd ad = loaded.get(0);
            assertEquals("Fresh carrots", ad.getTitle());
            assertEquals("Today only", ad.getDescriptionText());
            ad.trackImpression();
            ad.displayAndHandleClick(activity);
            assertEquals("http://shop.example/c", shadowOf(activity).getNextStartedActivity().getDataString());
            // Reports are sent off the test thread, so the count is polled instead of being read
            // once.
            Wait.until(() -> server.reports.size() >= 2);
        } finally {
            System.clearProperty("rm.server.url");
            server.stop();
        }
    }
}
