// Stand-in for the Smaato SDK's user settings: keeps the targeting the app sets.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
    public enum Gender { MALE, FEMALE }

    private int age;
    private double latitude;
    private double longitude;
    private Gender gender;
    private String searchQuery;
    private String keywordList;

    public void setAge(int age) {
        this.age = age;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUserGender(Gender gender) {
        this.gender = gender;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setKeywordList(String keywordList) {
        this.keywordList = keywordList;
    }

    public int getAge() {
        return age;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Gender getUserGender() {
        return gender;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getKeywordList() {
        return keywordList;
    }
}
