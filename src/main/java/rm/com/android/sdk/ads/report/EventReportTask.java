/*
 * Runnable, started by AdReporter.reportEvent, that builds a request body for one event and sends
 * it through ReportSender.
 */
package rm.com.android.sdk.ads.report;

import android.content.Context;

import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;

class EventReportTask implements Runnable {

    final AdReporter adReporter;
    final Context context;
    final AdNetwork adSystem;
    final String siteId;
    final String placement;
    final ReportEvent reportEvent;

    EventReportTask(AdReporter adReporter, Context context, AdNetwork adSystem, String siteId, String placement, ReportEvent reportEvent) {
        this.adReporter     = adReporter;
        this.context        = context;
        this.adSystem       = adSystem;
        this.siteId         = siteId;
        this.placement      = placement;
        this.reportEvent    = reportEvent;
    }

    /**
     * Any failure is printed and sent as an error report whose origin is "report:" followed by the
     * event's toString, with placement and site id. No network is set on it, unlike the cachers'
     * reports.
     */
    @Override
    public void run() {
        try {
            ReportSender.send(RequestBuilder.getInstance().buildBody(context, adSystem, siteId, placement, reportEvent).toString());
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .origin("report:" + reportEvent.toString())
                .placement(placement)
                .siteId(siteId)
                .build()
                .send();
        }
    }
}
