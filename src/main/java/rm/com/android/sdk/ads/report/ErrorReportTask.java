/*
 * Runnable, started by AdReporter.reportErrorObject, that assembles an error report with four
 * parts: the caller's error object, an ERROR route, SDK info and device info. It sends the report
 * with ReportSender.sendError.
 */
package rm.com.android.sdk.ads.report;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.cache.ReportEvent;

class ErrorReportTask implements Runnable {

    final AdReporter adReporter;
    final AdNetwork adSystem;
    final String siteId;
    final String placement;
    final JSONObject error;

    ErrorReportTask(AdReporter adReporter, AdNetwork adSystem, String siteId, String placement, JSONObject error) {
        this.adReporter = adReporter;
        this.adSystem   = adSystem;
        this.siteId     = siteId;
        this.placement  = placement;
        this.error      = error;
    }

    @Override
    public void run() {
        // Every failure, JSON or otherwise, is only printed, so a failed error report never
        // triggers a further report or reaches the caller.
        try {
            JSONObject report       = new JSONObject();
            JSONObject route        = RequestBuilder.getInstance().buildErrorRoute(ReportEvent.ERROR, null, adSystem, siteId, placement, null, null);
            JSONObject sdk          = RequestBuilder.getInstance().getSdkInfo();
            // Device data comes from AdReporter.buildDeviceInfo, not from RequestBuilder as in the
            // full-info report.
            JSONObject device       = adReporter.buildDeviceInfo();
            report.put("error",     error);
            report.put("route",     route);
            report.put("sdk",       sdk);
            report.put("device",    device);
            ReportSender.sendError(report.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
