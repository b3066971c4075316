/*
 * Drives BannerAdContainer in Robolectric with the main looper paused, so loads, refreshes and
 * delays run only when a test idles the looper. showBanner builds a visible container with a 60
 * second refresh and runs the first load to completion. StandIn.failNextLoad makes one named
 * network fail its next load, which lets each test choose the network that serves: Facebook first,
 * InMobi when Facebook fails, and Smaato when both fail. Targeting is set through static WelviTo
 * calls, so the test that sets it clears it afterwards.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.smaato.soma.BannerView;
import com.smaato.soma.internal.requests.settings.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adnetworks.StandIn;
import co.welvito.init.WelviTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdContainerTest {

    private BannerAdContainer showBanner(Activity activity) {
        BannerAdContainer banner = new BannerAdContainer(activity, null);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setRefreshInterval(60);
        banner.loadNextAd();
        // Runs the tasks posted by loadNextAd, so the first banner is in place before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs any delayed task, such as a refresh, that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsTheFirstNetworksBanner() {
        BannerAdContainer banner = showBanner(Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("Facebook ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void showsTheNextNetworksBannerWhenALoadFails() {
        StandIn.failNextLoad("Facebook");
        BannerAdContainer banner = showBanner(Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof InMobiBanner);

        // A refresh served by the same network again keeps one banner in the container.
        StandIn.failNextLoad("Facebook");
        idleFor(60);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof InMobiBanner);
    }

    @Test
    public void refreshesAtTheIntervalExceptWhilePaused() {
        BannerAdContainer banner = showBanner(Robolectric.buildActivity(Activity.class).setup().get());
        Object first = banner.getChildAt(0);

        // 59 seconds is one short of the interval set in showBanner, so nothing changes until the
        // next second.
        idleFor(59);
        assertSame(first, banner.getChildAt(0));
        idleFor(1);
        Object second = banner.getChildAt(0);
        assertNotSame(first, second);

        banner.pause();
        // Two whole intervals pass while the container is paused, and the banner stays the same.
        idleFor(120);
        assertSame(second, banner.getChildAt(0));

        banner.resume();
        // After resume, one interval is enough to bring a new banner.
        idleFor(60);
        assertNotSame(second, banner.getChildAt(0));

        banner.destroy();
        assertEquals(0, banner.getChildCount());
        // No refresh scheduled earlier may bring a banner back after destroy.
        idleFor(120);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void passesTheTargetingToTheNetwork() {
        // The values go in as strings, and the assertions show how they reach Smaato's
        // UserSettings: age and coordinates are parsed to numbers, gender becomes the enum,
        // keywords become the keyword list, and interests become the search query.
        WelviTo.setTargetingParam("age", "31");
        WelviTo.setTargetingParam("gender", "female");
        WelviTo.setTargetingParam("latitude", "52.5");
        WelviTo.setTargetingParam("longitude", "13.4");
        WelviTo.setTargetingParam("keywords", "vegetables");
        WelviTo.setTargetingParam("interests", "cooking");
        // Failing both earlier networks makes Smaato serve, and Smaato is the only network whose
        // settings are read here.
        StandIn.failNextLoad("Facebook");
        StandIn.failNextLoad("InMobi");
        try {
            BannerAdContainer banner = showBanner(Robolectric.buildActivity(Activity.class).setup().get());

            UserSettings user = ((BannerView) banner.getChildAt(0)).getUserSettings();
            assertEquals(31, user.getAge());
            assertEquals(UserSettings.Gender.FEMALE, user.getUserGender());
            assertEquals(52.5, user.getLatitude(), 0);
            assertEquals(13.4, user.getLongitude(), 0);
            assertEquals("vegetables", user.getKeywordList());
            assertEquals("cooking", user.getSearchQuery());
        } finally {
            // Clearing each key in finally keeps these values out of later tests, even when an
            // assertion fails.
            for (String name : new String[]{"age", "gender", "latitude", "longitude", "keywords", "interests"}) {
                WelviTo.setTargetingParam(name, null);
            }
        }
    }
}
