// Stand-in for the InMobi SDK's settings: takes the account id and the targeting the app sets.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public class InMobiSdk {
    public enum Gender { MALE, FEMALE }

    /**
     * Does nothing here; the real init must run before any InMobi ad loads.
     */
    public static void init(Context context, String accountId) {
    }

    public static void setAge(int value) {
    }

    public static void setGender(Gender value) {
    }

    public static void setLocation(Location value) {
    }
}
