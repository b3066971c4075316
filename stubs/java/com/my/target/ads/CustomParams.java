// Stand-in for myTarget's targeting parameters: takes age and gender.
package com.my.target.ads;

public class CustomParams {
    public static final class Gender {
        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    /**
     * Drops the value, unlike myTarget.
     */
    public void setAge(int age) {
    }

    public void setGender(int gender) {
    }
}
