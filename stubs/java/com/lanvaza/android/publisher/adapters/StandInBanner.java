// Stand-in of an ad network behind a banner adapter: fills with a plain green view or reports no fill, as its "fill" parameter says ("never": no answer).
package com.lanvaza.android.publisher.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvaza.android.publisher.TSAdSize;
import com.lanvaza.android.publisher.TSBanner;
import com.lanvaza.android.publisher.TSErrorCode;

import java.util.Map;

public class StandInBanner extends TSBanner {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void loadBanner(final Context context, final TSAdSize adSize, Map<String, String> adapterParams) {
        final String fill = adapterParams.get("fill");
        handler.post(() -> {
            if (listener == null) return;
            if ("yes".equals(fill)) {
                View view = new View(context);
                view.setBackgroundColor(Color.rgb(46, 125, 50));
                view.setLayoutParams(new FrameLayout.LayoutParams(adSize.width, adSize.height));
                listener.onBannerLoaded(view);
            } else if ("no".equals(fill)) {
                listener.onBannerFailed(TSErrorCode.NO_VALID_AD);
            }
        });
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
