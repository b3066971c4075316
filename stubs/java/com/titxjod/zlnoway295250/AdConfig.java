// Stand-in for the AirPush SDK's settings.
package com.titxjod.zlnoway295250;

public class AdConfig {
    public enum AdType { smartwall, video, interstitial }

    /**
     * Stores nothing here.
     */
    public static void setAppId(int appId) {
    }

    public static void setApiKey(String apiKey) {
    }

    public static void setCachingEnabled(boolean enabled) {
    }

    public static void setPlacementId(int placementId) {
    }

    public static void setTestMode(boolean testMode) {
    }
}
