/*
 * Fails the first three native networks so that loadAds(1) is served by Smaato, then follows that
 * ad through binding and clicking. The listener collects loaded ads and failure messages. The
 * impression URL is null after loading and is set only once setNativeAd binds the ad to a
 * NativeAdView. A click on the view opens the landing URL in an ACTION_VIEW intent.
 */
package co.welvito.nativeads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adnetworks.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<NativeAd> ads = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    private final OnAdLoadListener listener = new OnAdLoadListener() {
        @Override
        public void onLoadAdSuccess(List<NativeAd> loaded, NativeAdProvider provider) {
            ads.addAll(loaded);
        }

        @Override
        public void onLoadAdFailed(String message, NativeAdProvider provider) {
            failures.add(message);
        }
    };

    @Test
    public void loadsAnAdThatReportsImpressionAndClick() {
        StandIn.failNextLoad("Facebook");
        StandIn.failNextLoad("MoPub");
        StandIn.failNextLoad("InMobi");
        new NativeAdsManager(activity, listener).loadAds(1);
        // Runs the posted load callbacks so the ad has been collected before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, failures.size());

        NativeAd ad = ads.get(0);
        assertEquals("Smaato ad", ad.getTitle());
        assertNull(ad.getImpressionTrackingUrl());

        NativeAdView view = new NativeAdView(activity);
        view.setNativeAd(ad);
        assertEquals("https://smaato.invalid/beacon", ad.getImpressionTrackingUrl());

        view.performClick();
        // The intent is read from the application's shadow, as the test expects the click to start
        // it through the application context.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://smaato.invalid/landing", opened.getDataString());
    }
}
