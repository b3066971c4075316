// Stand-in for the Yandex Mobile Ads native loader options.
package com.yandex.mobile.ads.nativeads;

public class NativeAdLoaderConfiguration {
    private NativeAdLoaderConfiguration() {
    }

    public static class Builder {
        /**
         * Drops its arguments, which the SDK's configuration keeps.
         */
        public Builder(String blockId, boolean shouldLoadImagesAutomatically) {
        }

        public Builder setImageSizes(String... sizes) {
            return this;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration();
        }
    }
}
