// Stand-in for Google Mobile Ads' request: its builder takes the targeting the app sets.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * These setters discard their values, unlike the real builder's, which carry them into the
         * request.
         */
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
