// Stand-in for the Avocarrot SDK's settings: takes the targeting the app sets.
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;

import java.util.Date;
import java.util.List;

public class Avocarrot {
    public static void setUserInterests(List<String> values) {
    }

    public static void setUserGender(Gender value) {
    }

    public static void setUserBirthday(Date value) {
    }
}
