/*
 * Only a holder for InterstitialListener, which adds dismissal and rewarded-video completion to
 * AdShowListener.
 */
package rm.com.android.sdk;

import rm.com.android.sdk.listener.AdShowListener;

public class AdSdkListener {

    /**
     * Callbacks of a full-screen ad shown by RmInterstitial.
     */
    public interface InterstitialListener extends AdShowListener {

        void onRmAdDismissed();

        void onRmRewardedVideoCompleted();
    }
}
