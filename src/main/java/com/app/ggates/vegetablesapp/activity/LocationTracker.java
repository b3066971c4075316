/*
 * Looks up the device position from Android's network and GPS providers and turns coordinates into
 * place and district names through the Geocoder. getLocation, which the constructor also runs,
 * stores the last known fix and its latitude and longitude in fields. getAddresses, getFeatureName
 * and getSubAdminArea geocode that stored fix, while getAddressesAt, getCityName, getLocality and
 * getAddressCity take explicit coordinates. District names come from matching address text against
 * the R.array.districts resource in matchDistrict, which falls back to getDistrictFromAddress for
 * a fresh lookup. onLocationChanged drops the registered update requests after the first delivered
 * fix.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import application.ApplicationClass;

import com.app.ggates.vegetablesapp.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocationTracker extends Service implements LocationListener {

    /**
     * Used by getLocation to reach the LocationManager; the geocoding methods take their own
     * Context argument instead.
     */
    private final Context context;
    //  flag for GPS status
    boolean gpsEnabled = false;
    //  flag for network status
    boolean networkEnabled = false;
    //  whether at least one location provider is enabled
    public boolean canGetLocation = false;
    /**
     * Fix from the latest getLocation call; getAddresses geocodes only while this is non-null, but
     * it reads the latitude and longitude fields rather than this object.
     */
    Location lastLocation;
    //  latitude
    double latitude;
    //  longitude
    double longitude;
    //  The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    //The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    /**
     * Fetched again on every getLocation call; onLocationChanged uses it to unregister, which
     * relies on getLocation having run first, as the constructor ensures.
     */
    protected LocationManager locationManager;
    boolean isTracking = false;
    int updateCount = 1;
    private static String TAG = "com.app.ggates.vegetablesapp.activity.LocationTracker";


    /**
     * Runs getLocation right away, so a new tracker already holds a fix if a provider had one
     * cached.
     */
    public LocationTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * Registers this object for updates every 60000 ms or 10 m on each provider it tries, then
     * returns the provider's cached fix or null; it does not wait for a new fix.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, canGetLocation and lastLocation keep their earlier values,
            // so a repeat call can return an older fix.
            if (!gpsEnabled && !networkEnabled) {
                //  no network provider is enabled
            } else {
                // No method of this class sets this back to false.
                this.canGetLocation = true;
                // A fix from an earlier call does not count as current.
                lastLocation = null;
                // First get location from Network Provider
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            // These fields feed getAddresses; when no fix is cached they keep the
                            // values from an earlier call.
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                //  if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is requested only when the network provider gave no fix in this call.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }

                        }
                    }
                }

            }

        } catch (SecurityException e) {
            // Without location permission the update request throws SecurityException; it is
            // printed and the method returns whatever lastLocation holds at that point, possibly
            // null after the reset above.
            e.printStackTrace();
        }

        return lastLocation;
    }

    /**
     * Geocodes the stored coordinates asking for one result; returns null when there is no stored
     * fix or the lookup throws IOException.
     */
    public List<Address> getAddresses(Context context) {
        List<Address> addresses;
        if (lastLocation != null) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                return addresses;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Impossible to connect to Geocoder", e);
            }
        }
        return null;
    }

    /**
     * Geocodes the given coordinates, whether or not this tracker holds a fix of its own. Returns
     * null when the lookup fails with an I/O error.
     */
    public List<Address> getAddressesAt(Context context, double latitude, double longitude) {
        List<Address> addresses;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            return addresses;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Impossible to connect to Geocoder", e);
        }
        return null;
    }

    /**
     * Returns the feature name of the single geocoded result for the stored fix, or null when
     * getAddresses gives null or an empty list.
     */
    public String getFeatureName(Context context) {
        List<Address> addresses = getAddresses(context);
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getFeatureName();  //Local place
            System.out.println("Addressplace" + address);
            return address;
        } else
            return null;
    }

    /**
     * Same path as getFeatureName, but returns the sub-admin area of that result.
     */
    public String getSubAdminArea(Context context) {
        List<Address> addresses = getAddresses(context);
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getSubAdminArea();
            System.out.println("getLocality:" + address);
            return address;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the lookup yields no result; otherwise it returns whatever matchDistrict
     * makes of the first result's sub-admin area, which may also be null.
     */
    public String getCityName(Context context, double latitude, double longitude) {
        List<Address> addresses = getAddressesAt(context, latitude, longitude);
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getSubAdminArea();
            System.out.print("getLocality1: " + address);

            // A null area matches no district, so matchDistrict tries the geocoder fallback.
            address = matchDistrict(address, latitude, longitude);

            return address;
        } else
            return null;
    }

    /**
     * Returns the first result's locality as the geocoder gives it, with no district matching.
     */
    public String getLocality(Context context, double latitude, double longitude) {
        List<Address> addresses = getAddressesAt(context, latitude, longitude);
        if (addresses != null && addresses.size() > 0) {
            String address = addresses.get(0).getLocality();
            return address;
        } else
            return null;
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location.getAccuracy() != 0.0) {
            if (Float.compare(location.getAccuracy(), -1) > 0) {

            }
        }

        // The first delivered fix unregisters this listener from both providers until getLocation
        // registers again; the new location is not copied into lastLocation or the coordinate
        // fields.
        locationManager.removeUpdates(this);
        location.getAccuracy();
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service cannot be bound.
        return null;
    }

    /**
     * Geocodes with one result and maps the second address line to a district via matchDistrict;
     * returns null on an empty result or when the lookup throws IOException.
     */
    public String getAddressCity(Context context, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses = null;
        String address = null;
        geocoder = new Geocoder(context);
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            // Address returns null when it has fewer than two lines, and matchDistrict then
            // falls back to the first line of a fresh lookup.
            address = addresses.get(0).getAddressLine(1);
            System.out.println("getLocCity:" + address);

            address = matchDistrict(address, latitude, longitude);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Looks up the coordinates again and returns the first entry of R.array.districts, in array
     * order, that occurs as a substring of the first address line.
     */
    public String getDistrictFromAddress(Context context, double latitude, double longitude) {

        Geocoder geocoder;
        List<Address> addresses = null;

        String address = null;
        String district = null;

        String[] otherDistricts = context.getResources().getStringArray(R.array.districts);

        List<String> otherDistrictsList = Arrays.asList(otherDistricts);

        try {

            geocoder = new Geocoder(context, Locale.getDefault());

            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            address = addresses.get(0).getAddressLine(0);

            for (int i = 0; i < otherDistrictsList.size(); i++) {
                if (address.contains(otherDistrictsList.get(i).toString())) {
                    district = otherDistrictsList.get(i);

                    System.out.println("getCityLast:" + district);

                    return district;
                }
            }
        } catch (Exception e) {
            // Any exception here, including one from a null or empty result list or a missing
            // first line, is printed and the method returns null.
            e.printStackTrace();
        }

        return district;
    }

    // Finds a known district name inside the given text, falling back to a fresh geocoder lookup
    public String matchDistrict(String address, double latitude, double longitude) {

        String district = null;

        try {
            // The list is read through ApplicationClass.appContext rather than a passed Context,
            // so this relies on that static context being available.
            String[] districts = ApplicationClass.appContext.getResources().getStringArray(R.array.districts);

            List<String> districtsList = Arrays.asList(districts);

            // The loop does not stop at a match, so when the text holds several listed names the
            // later array entry wins; with an array ordered A, B and text containing both, B is
            // returned. Matching is a case-sensitive substring test.
            for (int i = 0; i < districtsList.size(); i++) {
                if (address != null && address.contains(districtsList.get(i).toString())) {
                    district = districtsList.get(i);

                    System.out.println("getCityLast:" + district);
                }
            }

            // The fallback repeats the geocoder lookup for the same coordinates and matches
            // against the first address line instead.
            if (district == null) {
                district = getDistrictFromAddress(ApplicationClass.appContext, latitude, longitude);
            }

        } catch (Exception e) {
            // A failure reading the resources is printed and null is returned.
            e.printStackTrace();
        }

        return district;
    }

}
