// Stand-in for the Smaato SDK's user settings: takes the targeting the app sets.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
    public enum Gender { MALE, FEMALE }

    public void setAge(int age) {
    }

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setUserGender(Gender gender) {
    }

    public void setSearchQuery(String searchQuery) {
    }

    public void setKeywordList(String keywordList) {
    }
}
