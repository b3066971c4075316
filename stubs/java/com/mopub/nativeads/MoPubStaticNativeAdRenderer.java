// Stand-in for the MoPub SDK's static ad renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }

    /**
     * Empty frame; MoPub inflates the ViewBinder's layout.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }
}
