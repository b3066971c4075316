// Stand-in for the InMobi SDK's banner view: a plain placeholder.
package com.inmobi.ads;

import android.app.Activity;

import java.util.Map;

import adnetworks.PlaceholderView;
import adnetworks.StandIn;

public class InMobiBanner extends PlaceholderView {
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onAdDismissed(InMobiBanner banner);

        void onAdDisplayed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiBanner banner);
    }

    public InMobiBanner(Activity activity, long placementId) {
        super(activity, "InMobi");
    }

    public void setKeywords(String keywords) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the real banner refreshes on its own unless this turns it off.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void load() {
        StandIn.load("InMobi", () -> listener.onAdLoadSucceeded(this),
                () -> listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL)));
    }
}
