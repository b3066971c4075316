// Stand-in for the Smaato SDK's native loader: a load answers with one ad.
package com.smaato.soma.nativead;

import android.content.Context;

import com.smaato.soma.AdSettings;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.BannerNativeAd;
import com.smaato.soma.internal.requests.settings.UserSettings;

import adnetworks.StandIn;

public class NativeAd {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();

    public interface NativeAdListener {
        void onAdResponse(BannerNativeAd ad);

        void onError(ErrorCode errorCode, String errorMessage);
    }

    public NativeAd(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    /**
     * The four asset flags are ignored; every success gives the same fixed BannerNativeAd.
     */
    public void asyncLoadPlainNativeAd(boolean title, boolean text, boolean icon, boolean image, NativeAdListener listener) {
        StandIn.load("Smaato", () -> listener.onAdResponse(new BannerNativeAd()),
                () -> listener.onError(ErrorCode.NO_AD_AVAILABLE, "No ad available"));
    }
}
