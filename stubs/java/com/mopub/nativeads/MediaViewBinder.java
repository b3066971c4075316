// Stand-in for the MoPub SDK's media view binder: names the layout and media layout of a video ad.
package com.mopub.nativeads;

public class MediaViewBinder {
    private MediaViewBinder() {
    }

    public static class Builder {
        public Builder(int layoutId) {
        }

        /**
         * Ids are ignored here, unlike the SDK's binder.
         */
        public Builder mediaLayoutId(int id) {
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder();
        }
    }
}
