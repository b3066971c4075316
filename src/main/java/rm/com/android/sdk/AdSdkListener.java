package rm.com.android.sdk;

import rm.com.android.sdk.listener.AdListener3;

public class AdSdkListener {

    /**
     * Callbacks of a full-screen ad shown by RmInterstitial.
     */
    public interface InterstitialListener extends AdListener3 {

        void onRmAdDismissed();

        void onRmRewardedVideoCompleted();
    }
}
