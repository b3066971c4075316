// Stand-in for the Smaato SDK's landing page listener.
package com.smaato.soma;

public interface BannerStateListener {
    void onWillOpenLandingPage(BaseView view);

    void onWillCloseLandingPage(BaseView view);
}
