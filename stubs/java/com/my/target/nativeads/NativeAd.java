// Stand-in for myTarget's native ad: its content; it takes the views that report clicks.
package com.my.target.nativeads;

import android.view.View;
import android.widget.ImageView;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

public class NativeAd {
    private final NativePromoBanner banner = new NativePromoBanner();

    public NativePromoBanner getBanner() {
        return banner;
    }

    /** Nothing is fetched: the image view keeps a plain colour. */
    public static void loadImageToView(ImageData image, ImageView view) {
        view.setBackgroundColor(0xff607d8b);
    }

    /**
     * Registers nothing, so no clicks or impressions are reported, unlike myTarget.
     */
    public void registerView(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
