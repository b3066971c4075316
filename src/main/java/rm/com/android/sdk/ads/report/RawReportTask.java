/*
 * Runnable that fires one request at a tracking URL and drops the result. Failures, a malformed
 * URL included, are only printed.
 */
package rm.com.android.sdk.ads.report;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background task that requests one tracking URL and ignores the answer.
 */
class RawReportTask implements Runnable {

    final AdReporter adReporter;
    final String url;

    RawReportTask(AdReporter adReporter, String url) {
        this.adReporter = adReporter;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Reading the status code is what sends the request. The body is never read, and
            // disconnect releases the connection.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
