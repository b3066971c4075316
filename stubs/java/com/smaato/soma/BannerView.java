// Stand-in for the Smaato SDK's banner view: a load reports the banner received or failed.
package com.smaato.soma;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adnetworks.StandIn;

public class BannerView extends BaseView implements AdDownloaderInterface {
    private final List<AdListenerInterface> listeners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    /**
     * Dropped here, so landing page callbacks never come.
     */
    public void setBannerStateListener(BannerStateListener listener) {
    }

    /**
     * Ignored; no banner reloads on its own here.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        StandIn.load("Smaato", () -> report(BannerStatus.SUCCESS, null), () -> report(BannerStatus.ERROR, "No ad available"));
    }

    private void report(BannerStatus status, String error) {
        ReceivedBannerInterface banner = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return status;
            }

            @Override
            public String getErrorMessage() {
                return error;
            }
        };
        for (AdListenerInterface listener : new ArrayList<>(listeners)) {
            listener.onReceiveAd(this, banner);
        }
    }

    public void destroy() {
        listeners.clear();
    }
}
