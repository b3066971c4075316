// Stand-in for the Avocarrot SDK's settings: keeps the targeting the app sets.
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;

import java.util.Date;
import java.util.List;

public class Avocarrot {
    private static List<String> interests;
    private static Gender gender;
    private static Date birthday;

    public static void setUserInterests(List<String> values) {
        interests = values;
    }

    public static void setUserGender(Gender value) {
        gender = value;
    }

    public static void setUserBirthday(Date value) {
        birthday = value;
    }

    public static List<String> getUserInterests() {
        return interests;
    }

    public static Gender getUserGender() {
        return gender;
    }

    public static Date getUserBirthday() {
        return birthday;
    }
}
