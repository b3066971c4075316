// Stand-in for the MoPub SDK's video ad renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
    public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
    }

    /**
     * Empty frame; MoPub inflates the MediaViewBinder's layout.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }
}
