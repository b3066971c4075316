/*
 * Keeps one AdMetrics per placement id for each ad network, in five static maps shared by every
 * caller in the process. recordMetric finds or creates the entry for a network and placement and
 * writes a timestamp into the slot named by the event. getMetrics reads that entry back. AdManager
 * records SLOT0 when a load starts and SLOT4 (plus SLOT5 for interstitials) when an ad is
 * requested for display.
 */
package rm.com.android.sdk.cache;

import java.util.HashMap;

public class AdMetricsStore {

    private static HashMap<String, AdMetrics> bannerMetrics = new HashMap<String, AdMetrics>();
    private static HashMap<String, AdMetrics> nativeMetrics = new HashMap<String, AdMetrics>();
    private static HashMap<String, AdMetrics> rewardedMetrics = new HashMap<String, AdMetrics>();
    private static HashMap<String, AdMetrics> interstitialMetrics = new HashMap<String, AdMetrics>();
    private static HashMap<String, AdMetrics> linkMetrics = new HashMap<String, AdMetrics>();


    /**
     * Returns the stored object itself, not a snapshot, so later recordMetric calls change what
     * the caller holds. Returns null when the placement has no entry yet or the network has no
     * map.
     */
    public static AdMetrics getMetrics(final rm.com.android.sdk.AdSdk.AdNetwork adType, final String
            placementId) {
        switch (adType) {
            case INTERSTITIAL:
                if (interstitialMetrics.containsKey(placementId)) {
                    return interstitialMetrics.get(placementId);
                } else {
                    return null;
                }
            case BANNER:
                if (bannerMetrics.containsKey(placementId)) {
                    return bannerMetrics.get(placementId);
                } else {
                    return null;
                }
            case NATIVE:
                if (nativeMetrics.containsKey(placementId)) {
                    return nativeMetrics.get(placementId);
                } else {
                    return null;
                }
            case REWARDED_VIDEO:
                if (rewardedMetrics.containsKey(placementId)) {
                    return rewardedMetrics.get(placementId);
                } else {
                    return null;
                }
            case LINK:
                if (linkMetrics.containsKey(placementId)) {
                    return linkMetrics.get(placementId);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Writes the timestamp into the matching field and returns the same object. For example, SLOT4
     * with 1500.0 sets metric4 to 1500.0. SLOT8 hits the default case and changes nothing.
     */
    private static AdMetrics applyMetric(final MetricEvent event, AdMetrics metrics, final double timestamp) {
        switch (event) {
            case SLOT0:
                metrics.setMetric0(timestamp);
                return metrics;
            case SLOT1:
                metrics.setMetric1(timestamp);
                return metrics;
            case SLOT2:
                metrics.setMetric2(timestamp);
                return metrics;
            case SLOT3:
                metrics.setMetric3(timestamp);
                return metrics;
            case SLOT4:
                metrics.setMetric4(timestamp);
                return metrics;
            case SLOT5:
                metrics.setMetric5(timestamp);
                return metrics;
            case SLOT6:
                metrics.setMetric6(timestamp);
                return metrics;
            case SLOT7:
                metrics.setMetric7(timestamp);
                return metrics;
            default:
                return metrics;
        }
    }

    /**
     * The existing entry is removed, updated and put back, so the net effect is an in-place
     * update. A first event for a placement creates a new AdMetrics with all other slots at 0.0.
     * For example, loadAd stamping SLOT0 at 1000 and then getAd stamping SLOT4 at 1500 leaves one
     * object with metric0 1000 and metric4 1500.
     */
    public static void recordMetric(final rm.com.android.sdk.AdSdk.AdNetwork adType, final String placementId,
                                    final MetricEvent event, final double timestamp) {

        AdMetrics metric;
        HashMap<String, AdMetrics> metricsCache;

        switch (adType) {
            case INTERSTITIAL:
                if (interstitialMetrics.containsKey(placementId)) {
                    metric = interstitialMetrics.get(placementId);
                    interstitialMetrics.remove(placementId);
                    metric = applyMetric(event, metric, timestamp);
                } else {
                    metric = applyMetric(event, new AdMetrics(), timestamp);
                }
                metricsCache = interstitialMetrics;
                break;
            case BANNER:
                if (bannerMetrics.containsKey(placementId)) {
                    metric = bannerMetrics.get(placementId);
                    bannerMetrics.remove(placementId);
                    metric = applyMetric(event, metric, timestamp);
                } else {
                    metric = applyMetric(event, new AdMetrics(), timestamp);
                }
                metricsCache = bannerMetrics;
                break;
            case NATIVE:
                if (nativeMetrics.containsKey(placementId)) {
                    metric = nativeMetrics.get(placementId);
                    nativeMetrics.remove(placementId);
                    metric = applyMetric(event, metric, timestamp);
                } else {
                    metric = applyMetric(event, new AdMetrics(), timestamp);
                }
                metricsCache = nativeMetrics;
                break;
            case REWARDED_VIDEO:
                if (rewardedMetrics.containsKey(placementId)) {
                    metric = rewardedMetrics.get(placementId);
                    rewardedMetrics.remove(placementId);
                    metric = applyMetric(event, metric, timestamp);
                } else {
                    metric = applyMetric(event, new AdMetrics(), timestamp);
                }
                metricsCache = rewardedMetrics;
                break;
            case LINK:
                if (linkMetrics.containsKey(placementId)) {
                    metric = linkMetrics.get(placementId);
                    linkMetrics.remove(placementId);
                    metric = applyMetric(event, metric, timestamp);
                } else {
                    metric = applyMetric(event, new AdMetrics(), timestamp);
                }
                metricsCache = linkMetrics;
                break;
            // A network without a map records nothing and skips the put below.
            default:
                return;
        }
        // Reached for every mapped network; it stores the updated or new entry under the placement
        // id.
        metricsCache.put(placementId, metric);
    }
}
