/*
 * Builds the native request body and sends it, returning the raw server response text for the
 * parser. An empty body and an empty response each become an SdkException, so the caller can
 * report them as a plain failure message.
 */
package rm.com.android.sdk.ads.cache.nativead;

import android.content.Context;

import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.ads.data.ReportSender;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.AdSdk.AdType;
import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.cache.StringUtils;

public class NativeAdFetcher {

    private final String nullServerMessage  = "Server response was null";
    private final String nullBodyMessage    = "Body created for request was null";

    /**
     * Package-private, so only classes in this package can create a fetcher.
     */
    NativeAdFetcher() {
        
    }

    /**
     * Passes a null placement and the FETCH event, and forwards number and size unchanged to the
     * native body builder. It throws before any network call if the body is empty. The response is
     * returned straight from the send call, so the round trip runs on the caller's thread.
     */
    public String fetchNativeData(Context context, AdType adType, AdNetwork adSystem, String siteId, Integer number, Integer size) throws SdkException {
        String body = RequestBuilder.getInstance().buildNativeBody(context, adType, adSystem, siteId, null, ReportEvent.FETCH, number, size).toString();
        if (StringUtils.isEmpty(body)) {
            throw new SdkException(nullBodyMessage);
        } else {
            // SLOT1 and SLOT2 bracket the network call. SLOT2 is recorded even when the response then turns
            // out empty.
            AdMetricsStore.recordMetric(adSystem, siteId, MetricEvent.SLOT1, System.currentTimeMillis());
            String response = ReportSender.send(body);
            AdMetricsStore.recordMetric(adSystem, siteId, MetricEvent.SLOT2, System.currentTimeMillis());
            if (StringUtils.isEmpty(response)) {
                throw new SdkException(nullServerMessage);
            } else {
                return response;
            }
        }
    }

}
