// Stand-in for the MoPub SDK's view binder: names the layout of a static ad.
package com.mopub.nativeads;

public class ViewBinder {
    private ViewBinder() {
    }

    public static class Builder {
        /**
         * The layout id is ignored here.
         */
        public Builder(int layoutId) {
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
