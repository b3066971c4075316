// Stand-in of an ad network behind an interstitial adapter: loads or reports no fill as its "fill" parameter says ("never": no answer); showing only reports it shown.
package com.lanvaza.android.publisher.adapters;

import android.os.Handler;
import android.os.Looper;

import com.lanvaza.android.publisher.TSErrorCode;
import com.lanvaza.android.publisher.TSInterstitial;

import java.util.Map;

public class StandInInterstitial extends TSInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void load(Map<String, String> adapterParams) {
        final String fill = adapterParams.get("fill");
        handler.post(() -> {
            if (listener == null) return;
            if ("yes".equals(fill)) {
                listener.onInterstitialLoaded();
            } else if ("no".equals(fill)) {
                listener.onInterstitialFailed(TSErrorCode.NO_VALID_AD);
            }
        });
    }

    @Override
    public void show() {
        handler.post(() -> {
            if (listener != null) listener.onInterstitialShown();
        });
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
