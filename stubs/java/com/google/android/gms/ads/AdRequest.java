// Stand-in for Google Mobile Ads' request: holds the targeting the app sets.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final Date birthday;
    private final int gender;
    private final Location location;

    private AdRequest(Builder builder) {
        birthday = builder.birthday;
        gender = builder.gender;
        location = builder.location;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public Location getLocation() {
        return location;
    }

    public static class Builder {
        private Date birthday;
        private int gender;
        private Location location;
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
