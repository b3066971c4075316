// Stand-in for the AirPush SDK's listener.
package com.titxjod.zlnoway295250;

public interface AdListener {
    enum ErrorType { NO_AD }

    void onError(ErrorType errorType, String error);

    void onAdLoaded();

    void onAdExpanded();

    void onAdClicked();

    void onAdClosed();

    void onAdLoading();

    void onAdCached(AdConfig.AdType adType);
}
