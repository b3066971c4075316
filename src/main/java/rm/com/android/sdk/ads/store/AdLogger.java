/*
 * Records, for each ad kind, when each placement's last cache attempt ended, and answers whether
 * that time is still within the configured timeout. The cachers log after every attempt, whether
 * it succeeded or not. A reset forgets a placement, so it stops counting as cached at once.
 * Entries are never expired; they just stop passing the check. The timeout is read on every check,
 * so a changed setting also applies to entries logged earlier.
 */
package rm.com.android.sdk.ads.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rm.com.android.sdk.ads.request.settings.CacheSettings;

/**
 * Logs when each placement's last cache attempt finished. Until CacheSettings' timeout has passed
 * since then, the placement counts as cached.
 */
public class AdLogger {

    private static final Map<String, Long> banner = new ConcurrentHashMap<>();
    private static final Map<String, Long> nativeStandard = new ConcurrentHashMap<>();
    private static final Map<String, Long> nativeCustom = new ConcurrentHashMap<>();
    private static final Map<String, Long> link = new ConcurrentHashMap<>();
    private static final Map<String, Long> interstitial = new ConcurrentHashMap<>();
    private static final Map<String, Long> rewarded = new ConcurrentHashMap<>();

    /**
     * The check is true while less than timeout × 1000 ms has passed since the log. With a timeout
     * of 30, for example, a placement logged at t is cached at t+29999 and not cached at t+30000.
     * A timeout of 0 gives false for any elapsed time of zero or more. The 1000L keeps the
     * multiplication in long arithmetic.
     */
    private static boolean isCached(Map<String, Long> log, String placementId) {
        Long time = log.get(placementId);
        return time != null
                && System.currentTimeMillis() - time < CacheSettings.getInstance().getTimeout() * 1000L;
    }

    /**
     * Each log overwrites the previous time for the placement, which restarts its window.
     */
    public static void logBanner(String placementId) {
        banner.put(placementId, System.currentTimeMillis());
    }

    public static void logNativeStandard(String placementId) {
        nativeStandard.put(placementId, System.currentTimeMillis());
    }

    public static void logNativeCustom(String placementId) {
        nativeCustom.put(placementId, System.currentTimeMillis());
    }

    public static void logLink(String placementId) {
        link.put(placementId, System.currentTimeMillis());
    }

    public static void logInterstitial(String placementId) {
        interstitial.put(placementId, System.currentTimeMillis());
    }

    public static void logRewardedVideo(String placementId) {
        rewarded.put(placementId, System.currentTimeMillis());
    }

    /**
     * Removing the entry makes the cached check false at once, whatever the timeout.
     */
    public static void resetBanner(String placementId) {
        banner.remove(placementId);
    }

    public static void resetNativeStandard(String placementId) {
        nativeStandard.remove(placementId);
    }

    public static void resetNativeCustom(String placementId) {
        nativeCustom.remove(placementId);
    }

    public static void resetLink(String placementId) {
        link.remove(placementId);
    }

    public static void resetInterstitial(String placementId) {
        interstitial.remove(placementId);
    }

    public static void resetRewarded(String placementId) {
        rewarded.remove(placementId);
    }

    public static boolean isBannerCached(String placementId) {
        return isCached(banner, placementId);
    }

    public static boolean isNativeStandardCached(String placementId) {
        return isCached(nativeStandard, placementId);
    }

    public static boolean isNativeCustomCached(String placementId) {
        return isCached(nativeCustom, placementId);
    }

    public static boolean isLinkCached(String placementId) {
        return isCached(link, placementId);
    }

    public static boolean isInterstitialCached(String placementId) {
        return isCached(interstitial, placementId);
    }

    public static boolean isRewardedCached(String placementId) {
        return isCached(rewarded, placementId);
    }
}
