// Stand-in for myTarget's targeting parameters: keeps age and gender.
package com.my.target.ads;

public class CustomParams {
    public static final class Gender {
        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    private int age;
    private int gender;

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }
}
