/*
 * Runnable, started by AdReporter.reportFullInfo, that sends a report with app, device, sdk and
 * route sections, all built by RequestBuilder. It goes out through the normal ReportSender.send
 * path. The route carries the event, network, site id, placement, origin text and error text.
 */
package rm.com.android.sdk.ads.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.cache.ReportEvent;

class FullInfoReportTask implements Runnable {

    final AdReporter adReporter;
    final ReportEvent reportEvent;
    final AdNetwork adSystem;
    final String siteId;
    final String placement;
    final String from;
    final String error;
    final Context context;

    FullInfoReportTask(AdReporter adReporter, ReportEvent reportEvent, AdNetwork adSystem, String siteId, String placement, String from, String error, Context context) {
        this.adReporter     = adReporter;
        this.reportEvent    = reportEvent;
        this.adSystem       = adSystem;
        this.siteId         = siteId;
        this.placement      = placement;
        this.from           = from;
        this.error          = error;
        this.context        = context;
    }

    @Override
    public void run() {
        // Any exception is only printed; the task sends nothing further, and nothing reaches the
        // thread that started it.
        try {
            JSONObject full     = new JSONObject();
            JSONObject route    = RequestBuilder.getInstance().buildRoute(reportEvent, adSystem, siteId, placement, from, error);
            JSONObject sdk      = RequestBuilder.getInstance().getSdkInfo();
            // Unlike in ErrorReportTask, device data here comes from RequestBuilder using the
            // context, not from AdReporter.buildDeviceInfo.
            JSONObject device   = RequestBuilder.getInstance().getDeviceInfo(context);
            full.put("app",     RequestBuilder.getInstance().getAppInfo(context));
            full.put("device",  device);
            full.put("sdk",     sdk);
            full.put("route",   route);
            ReportSender.send(full.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
