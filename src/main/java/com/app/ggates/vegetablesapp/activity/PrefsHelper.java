/*
 * Wraps one private SharedPreferences file with a typed getter and setter per setting, each pair
 * keyed by one of the public string constants. Values written here are read elsewhere in the app;
 * NetworkChangeReceiver, for example, reads the connection-error marker. Getters fall back to a
 * per-key default when nothing is stored.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * These strings are the stored keys; changing one leaves values saved under the old key
     * unreadable through these accessors.
     */
    public static String googlePlayFlag = "flag google play services";
    public static String dateCount ="datecount";
    public static String userStatus = "userstatus";
    public static String addItemStatus = "additemstatus";
    public static String connectionError = "connection error";
    public static String phone= "phone";
    public static String loginStatusFlag = "login status flag";
    public static String registrationStatusFlag = "registration status flag";
    public static String userLocation = "user_location";
    public static String userId = "user_id";
    public static String sellerId = "seller_id";
    /**
     * Coordinates are stored as text, so getters return strings, empty when nothing was saved.
     */
    public static String locLatitude = "loc_latitude";
    public static String locLongitude = "loc_longitude";
    public static String locPlace = "loc_place";
    public static String locAddress = "loc_address";
    public static String username = "username";
    public static String userImage = "user_image";

    public static String userSearchCategory = "user_search_category";
    public static String userSearchLocation = "user_search_location";
    public static String userSearchVegetables = "user_search_vegetables";
    public static String userSearchStatus = "user_search_status";
    public static String fcmId = "fcmid";
    public static String firstTimeDialog = "first_time_dialog";
    public static String distanceThreadCount = "distance_thread_count";
    public static String priceSearch = "pricesear";
    public static String adsTime = "ads_time";
    public static String orderCount = "order_count";


    /**
     * Every accessor goes through this one file name; MODE_PRIVATE keeps it to this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("PreferencesAcrossApplication", Context.MODE_PRIVATE);
    }

    /**
     * An int key that defaults to 0 when unset.
     */
    public static int getDateCount(Context context) {
        return getPrefs(context).getInt(dateCount, 0);
    }

    public static void setDateCount(Context context, int dates) {
        // commit writes synchronously and returns a success flag, which these setters discard; the
        // setters that use apply return before the write reaches disk.
        getPrefs(context).edit().putInt(dateCount, dates).commit();
    }

    public static String getConnectionError(Context context) {
        // The empty default matches none of the markers NetworkChangeReceiver checks, so an unset
        // value restarts no screen.
        return getPrefs(context).getString(connectionError, "");
    }

    /**
     * Stores the marker that NetworkChangeReceiver later reads to pick which screen to restart.
     */
    public static void setConnectionError(Context context, String status) {
        getPrefs(context).edit().putString(connectionError, status).commit();
    }

    public static String getUserStatus(Context context) {
        return getPrefs(context).getString(userStatus, "");
    }

    public static void setUserStatus(Context context, String status) {
        getPrefs(context).edit().putString(userStatus, status).commit();
    }

    /**
     * Empty text when no phone number has been saved.
     */
    public static String getPhone(Context context) {
        return getPrefs(context).getString(phone, "");
    }

    public static void setPhone(Context context, String phNum) {
        getPrefs(context).edit().putString(phone, phNum).commit();
    }

    /**
     * Login and registration flags are free-form strings, empty until set.
     */
    public static String getLoginStatusFlag(Context context) {
        return getPrefs(context).getString(loginStatusFlag,"");
    }

    public static void setLoginStatusFlag(Context context, String flag) {
        getPrefs(context).edit().putString(loginStatusFlag,flag).commit();
    }

    public static String getRegistrationStatusFlag(Context context) {
        return getPrefs(context).getString(registrationStatusFlag,"");
    }

    public static void setRegistrationStatusFlag(Context context, String flag) {
        getPrefs(context).edit().putString(registrationStatusFlag, flag).commit();
    }

    /**
     * Zero is returned when no id is stored, so callers cannot tell an unset id from a stored
     * zero.
     */
    public static int getUserId(Context context) {
        return getPrefs(context).getInt(userId,0);
    }

    public static void setUserId(Context context, int uId) {
        getPrefs(context).edit().putInt(userId, uId).commit();
    }

    public static String getLocLatitude(Context context) {
        return getPrefs(context).getString(locLatitude,"");
    }

    public static void setLocLatitude(Context context, String lat) {
        getPrefs(context).edit().putString(locLatitude, lat).commit();
    }

    public static String getLocLongitude(Context context) {
        return getPrefs(context).getString(locLongitude,"");
    }

    public static void setLocLongitude(Context context, String lng) {
        getPrefs(context).edit().putString(locLongitude, lng).commit();
    }


    public static String getSellerId(Context context) {
        // Unlike the user id, the seller id is text, with "0" as its default.
        return getPrefs(context).getString(sellerId,"0");
    }

    public static void setSellerId(Context context, String seller) {
        getPrefs(context).edit().putString(sellerId, seller).commit();
    }

    public static String getLocPlace(Context context) {
        return getPrefs(context).getString(locPlace,"");
    }

    public static void setLocPlace(Context context, String locationStr) {
        getPrefs(context).edit().putString(locPlace, locationStr).commit();
    }

    public static String getLocAddress(Context context) {
        return getPrefs(context).getString(locAddress,"");
    }

    public static void setLocAddress(Context context, String addStr) {
        getPrefs(context).edit().putString(locAddress, addStr).commit();
    }

    public static String getUsername(Context context) {
        return getPrefs(context).getString(username,"");
    }

    public static void setUsername(Context context, String strName) {
        getPrefs(context).edit().putString(username, strName).commit();
    }

    public static String getUserImage(Context context) {
        return getPrefs(context).getString(userImage,"");
    }

    public static void setUserImage(Context context, String strImage) {
        getPrefs(context).edit().putString(userImage, strImage).commit();
    }


    public static String getUserSearchCategory(Context context) {
        // Defaults to "Fruit" when no search category has been chosen.
        return getPrefs(context).getString(userSearchCategory,"Fruit");
    }

    public static void setUserSearchCategory(Context context, String strFilterCategory) {
        getPrefs(context).edit().putString(userSearchCategory, strFilterCategory).commit();
    }

    /**
     * userLocation and userSearchLocation are separate keys, so setting one leaves the other
     * unchanged.
     */
    public static String getUserLocation(Context context) {
        return getPrefs(context).getString(userLocation,"");
    }

    public static void setUserLocation(Context context, String strLocation) {
        getPrefs(context).edit().putString(userLocation, strLocation).commit();
    }

    public static String getUserSearchLocation(Context context) {
        return getPrefs(context).getString(userSearchLocation,"");
    }

    public static void setUserSearchLocation(Context context, String strFilterLocation) {
        getPrefs(context).edit().putString(userSearchLocation, strFilterLocation).commit();
    }

    public static String getUserSearchStatus(Context context) {
        return getPrefs(context).getString(userSearchStatus,"");
    }

    public static void setUserSearchStatus(Context context, String strFilterStatus) {
        // Uses apply, so the change is visible in memory at once and written to disk in the
        // background.
        getPrefs(context).edit().putString(userSearchStatus,strFilterStatus).apply();
    }

    public static String getUserSearchVegetables(Context context) {
        return getPrefs(context).getString(userSearchVegetables,"");
    }

    public static void setUserSearchVegetables(Context context, String strFilterVegetables) {
        getPrefs(context).edit().putString(userSearchVegetables,strFilterVegetables).commit();
    }

    public static String getFcmId(Context context) {
        // The default is the four-letter text "null", not a null reference, so an unset id reads
        // back as that text.
        return getPrefs(context).getString(fcmId,"null");
    }

    public static void setFcmId(Context context, String id) {
        getPrefs(context).edit().putString(fcmId, id).commit();
    }

    public static String getFirstTimeDialog(Context context) {
        // A caller sees "First" until setFirstTimeDialog stores something else.
        return getPrefs(context).getString(firstTimeDialog,"First");
    }

    public static void setFirstTimeDialog(Context context, String strFirsttime) {
        getPrefs(context).edit().putString(firstTimeDialog, strFirsttime).commit();
    }

    public static int getDistanceThreadCount(Context context) {
        // Defaults to 3 when unset, and its setter uses apply.
        return getPrefs(context).getInt(distanceThreadCount,3);
    }

    public static void setDistanceThreadCount(Context context, int distance) {
        getPrefs(context).edit().putInt(distanceThreadCount, distance).apply();
    }

    public static String getPriceSearch(Context context) {
        // Text default "0" when no price search is saved, written through apply.
        return getPrefs(context).getString(priceSearch,"0");
    }

    public static void setPriceSearch(Context context, String strPriceSearch) {
        getPrefs(context).edit().putString(priceSearch, strPriceSearch).apply();
    }

    /**
     * Stored as text, empty when unset.
     */
    public static String getAdsTime(Context context) {
        return getPrefs(context).getString(adsTime,"");
    }

    public static void setAdsTime(Context context, String strAdsTime) {
        getPrefs(context).edit().putString(adsTime, strAdsTime).commit();
    }

    public static int getOrderCount(Context context) {
        // Zero when no order count is stored; the setter commits synchronously.
        return getPrefs(context).getInt(orderCount, 0);
    }

    public static void setOrderCount(Context context, int count) {
        getPrefs(context).edit().putInt(orderCount, count).commit();
    }

}
