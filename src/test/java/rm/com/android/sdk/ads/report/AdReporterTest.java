/*
 * Robolectric tests for AdReporter and ErrorReportBuilder against an rmserver AdServer reached
 * through the rm.server.url property. ReportSender is initialised with the application before each
 * test. The server keeps sent reports in reports and error reports in errors, each as JSON with
 * route, device, app and sdk parts. tearDown resets AdConfig.shouldNotifyErrors, because the
 * second test sets that static flag to true and it would otherwise stay on in later tests.
 */
package rm.com.android.sdk.ads.report;

import android.app.Application;

import com.app.ggates.vegetablesapp.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.cache.AdConfig;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;
import rmserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    private AdServer server;
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        System.setProperty("rm.server.url", server.url());
        ReportSender.init(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("rm.server.url");
        server.stop();
        AdConfig.shouldNotifyErrors = false;
    }

    @Test
    public void eventErrorAndFullInfoReportsCarryTheirPayloads() throws Exception {
        AdReporter reporter = new AdReporter();
        reporter.reportEvent(context, AdNetwork.BANNER, "site", "place", ReportEvent.CLICK);
        reporter.reportErrorObject(AdNetwork.NATIVE, "site", "place", new JSONObject().put("message", "boom"));
        // The event and the error are sent asynchronously to different lists, so both are awaited
        // before the full-info report adds a second entry to reports.
        Wait.until(() -> server.reports.size() == 1 && server.errors.size() == 1);
        reporter.reportFullInfo(AdNetwork.REWARDED_VIDEO, ReportEvent.IMPRESSION, "site", "place", "player", "late", context);
        Wait.until(() -> server.reports.size() == 2);

        JSONObject event = server.reports.get(0).getJSONObject("route");
        // The four route fields are joined so one assertion checks event, adUnit, siteId and
        // placement in that order.
        assertEquals("CLICK BANNER site place", event.getString("event") + " " + event.getString("adUnit") + " "
                + event.getString("siteId") + " " + event.getString("placement"));
        JSONObject error = server.errors.get(0);
        assertEquals("boom", error.getJSONObject("error").getString("message"));
        assertEquals("ERROR", error.getJSONObject("route").getString("event"));
        // Error reports carry the device API level as a string.
        assertEquals(Integer.toString(android.os.Build.VERSION.SDK_INT), error.getJSONObject("device").getString("api"));
        assertTrue(error.getJSONObject("sdk").has("version"));
        JSONObject full = server.reports.get(1);
        // reportFullInfo's fifth and sixth arguments become the route's from and error fields.
        assertEquals("player late", full.getJSONObject("route").getString("from") + " " + full.getJSONObject("route").getString("error"));
        assertEquals(context.getPackageName(), full.getJSONObject("app").getString("package"));
        assertTrue(full.getJSONObject("device").has("model"));
    }

    @Test
    public void errorsAreReportedOnlyWhenTheServerSettingsAskForThem() throws Exception {
        // The first report is sent while shouldNotifyErrors is still false and never reaches the
        // server; applyConfig turns the flag on before the second.
        new ErrorReportBuilder(new IllegalStateException("first")).origin("cache").siteId("s").build().send();
        AdConfig.applyConfig(new JSONObject().put("shouldNotifyErrors", true));
        new ErrorReportBuilder(new IllegalStateException("second")).origin("cache").siteId("s").build().send();
        Wait.until(() -> server.errors.size() == 1);
        // The 200 ms sleep gives the first report time to arrive had it been sent, so the count of
        // 1 shows it was not.
        Thread.sleep(200);
        assertEquals(1, server.errors.size());
        JSONObject error = server.errors.get(0).getJSONObject("error");
        assertEquals("second cache", error.getString("message") + " " + error.getString("origin"));
    }
}
