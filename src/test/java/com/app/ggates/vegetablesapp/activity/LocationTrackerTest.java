/*
 * Tests LocationTracker against a simulated position and the HostGeocoder shadow. setUp grants
 * fine location and feeds a GPS fix to the shadow LocationManager, and only then constructs the
 * tracker. Each test loads the geocoder's answer before asking for the city, district, locality,
 * feature or sub-admin name. The expected values show the tracker taking a district from the
 * sub-admin area when it matches one, taking it otherwise from the first address line, and
 * returning null when the geocoder has nothing.
 */
package com.app.ggates.vegetablesapp.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class LocationTrackerTest {

    private Application app;
    private LocationTracker tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission and the fix are in place before the tracker is built, so its constructor
        // can read a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.5276);
        here.setLongitude(76.2144);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        tracker = new LocationTracker(app);
    }

    /**
     * Replaces the shadow's whole answer with one address. The feature name and locality are
     * fixed, and a null line1 leaves only one address line.
     */
    private static void geocoderAnswers(String subAdminArea, String line0, String line1) {
        Address a = new Address(Locale.ENGLISH);
        a.setFeatureName("Swaraj Round");
        a.setLocality("Thrissur City");
        a.setSubAdminArea(subAdminArea);
        a.setAddressLine(0, line0);
        if (line1 != null) a.setAddressLine(1, line1);
        HostGeocoder.answer = new ArrayList<>(Arrays.asList(a));
    }

    @Test
    public void placeNamesComeFromTheGeocoderAndMatchTheDistricts() {
        geocoderAnswers("Thrissur District", "Swaraj Round East, Thrissur, Kerala 680001", "Near Round, Thrissur");
        // The sub-admin area and the first address line name the same district here, so every
        // city-style getter gives the same name, while getLocality returns the locality field
        // unchanged.
        assertEquals("Thrissur", tracker.getCityName(app, 10.5276, 76.2144));
        assertEquals("Thrissur", tracker.getDistrictFromAddress(app, 10.5276, 76.2144));
        assertEquals("Thrissur", tracker.getAddressCity(app, 10.5276, 76.2144));
        assertEquals("Thrissur City", tracker.getLocality(app, 10.5276, 76.2144));
        // These two getters take no coordinates, yet they still return the fields of the address
        // set above.
        assertEquals("Swaraj Round", tracker.getFeatureName(app));
        assertEquals("Thrissur District", tracker.getSubAdminArea(app));
    }

    @Test
    public void unmatchedAreaFallsBackToTheAddressLineAndElseNull() {
        // A sub-admin area that names no known district does not stop the lookup: the city is
        // taken from the first address line instead.
        geocoderAnswers("Central Kerala", "MG Road, Ernakulam, Kerala", null);
        assertEquals("Ernakulam", tracker.getCityName(app, 9.97, 76.28));
        assertEquals("Ernakulam", tracker.getAddressCity(app, 9.97, 76.28));
        // A null sub-admin area takes the same address-line path.
        geocoderAnswers(null, "MG Road, Ernakulam, Kerala", null);
        assertEquals("Ernakulam", tracker.getCityName(app, 9.97, 76.28));

        // With no addresses at all, both the city and the district lookups return null.
        HostGeocoder.answer = new ArrayList<>();
        assertNull(tracker.getCityName(app, 9.97, 76.28));
        assertNull(tracker.getDistrictFromAddress(app, 9.97, 76.28));
    }

    @Test
    public void aTrackerWithoutItsOwnFixStillNamesTheGivenPlace() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are disabled before this tracker is built, so it has no fix of its own.
        // Naming still works because the coordinates are passed in.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationTracker noFix = new LocationTracker(app);
        geocoderAnswers("Thrissur District", "Swaraj Round East, Thrissur, Kerala 680001", null);
        assertEquals("Thrissur", noFix.getCityName(app, 10.5276, 76.2144));
        assertEquals("Thrissur City", noFix.getLocality(app, 10.5276, 76.2144));
    }
}
