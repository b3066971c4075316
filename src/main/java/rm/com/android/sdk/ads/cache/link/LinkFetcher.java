package rm.com.android.sdk.ads.cache.link;

import android.content.Context;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.StringUtils;
import rm.com.android.sdk.cache.exceptions.SdkException;

/**
 * Sends the Link fetch request and returns the raw response body.
 */
class LinkFetcher {

    String fetchLinkData(Context context, AdNetwork adSystem, String siteId) throws SdkException {
        String body = RequestBuilder.getInstance().buildBody(context, adSystem, siteId, null, ReportEvent.FETCH).toString();
        AdMetricsStore.recordMetric(adSystem, siteId, MetricEvent.SLOT1, System.currentTimeMillis());
        String response = ReportSender.send(body);
        AdMetricsStore.recordMetric(adSystem, siteId, MetricEvent.SLOT2, System.currentTimeMillis());
        if (StringUtils.isEmpty(response)) {
            throw new SdkException("Server response was null");
        }
        return response;
    }
}
