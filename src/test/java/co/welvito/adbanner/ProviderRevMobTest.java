/*
 * Runs the banner waterfall to its last network against a local AdServer. The rm.server.url
 * property points the RevMob client at that server, and a BANNER ad with HTML is stored before the
 * five earlier networks are made to fail. The RevMob load does not complete by idling the main
 * looper, so Wait.until polls for the BannerView, and a final idle runs whatever display work was
 * posted. The finally block clears the property and stops the server so that other tests do not
 * reach it.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.ggates.vegetablesapp.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adnetworks.StandIn;
import rm.com.android.sdk.ui.banner.BannerView;
import rmserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProviderRevMobTest {

    @Test
    public void showsTheRevMobBannerWhenTheNetworksBeforeItFail() throws Exception {
        final AdServer server = new AdServer();
        System.setProperty("rm.server.url", server.url());
        try {
            server.putAd("BANNER", "12345678901234567890abcd", new JSONObject().put("html", "<b>Carrots</b>"));
            for (String network : new String[]{"Facebook", "InMobi", "Smaato", "MyTarget", "Amazon"}) {
                StandIn.failNextLoad(network);
            }
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final BannerAdContainer banner = new BannerAdContainer(activity, null);
            activity.setContentView(banner, new ViewGroup.LayoutParams(-1, -2));
            banner.loadNextAd();
            Wait.until(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof BannerView);
            shadowOf(Looper.getMainLooper()).idle();
            BannerView view = (BannerView) banner.getChildAt(0);
            // The container's child is the BannerView, and its first child is the web view added
            // by populate; that web view's last loadDataWithBaseURL holds the HTML that display
            // passed to it.
            assertEquals("<b>Carrots</b>", shadowOf((android.webkit.WebView) view.getChildAt(0)).getLastLoadDataWithBaseURL().data);
            // The first request the server received must name the app id configured for RevMob.
            assertEquals("welvito-revmob-media-id", server.fetches.get(0).getJSONObject("app").getString("appId"));
        } finally {
            System.clearProperty("rm.server.url");
            server.stop();
        }
    }
}
