// Stand-in for the InMobi SDK's settings: keeps the account id and the targeting the app sets.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public class InMobiSdk {
    private static int age;
    private static Gender gender;
    private static Location location;

    public enum Gender { MALE, FEMALE }

    public static void init(Context context, String accountId) {
    }

    public static void setAge(int value) {
        age = value;
    }

    public static void setGender(Gender value) {
        gender = value;
    }

    public static void setLocation(Location value) {
        location = value;
    }

    public static int getAge() {
        return age;
    }

    public static Gender getGender() {
        return gender;
    }

    public static Location getLocation() {
        return location;
    }
}
