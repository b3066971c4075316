// Stand-in for the Yandex Mobile Ads request: the context query and location.
package com.yandex.mobile.ads;

import android.location.Location;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The builder drops query and location here.
         */
        public Builder withContextQuery(String query) {
            return this;
        }

        public Builder withLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
