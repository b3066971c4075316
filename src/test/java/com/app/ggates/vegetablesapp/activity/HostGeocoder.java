/*
 * Replaces Geocoder in Robolectric so every instance reports itself present and answers reverse
 * lookups from one static list that tests fill. The resetter empties that list between tests.
 */
package com.app.ggates.vegetablesapp.activity;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

// Test shadow: the host's geocoder, answering every Geocoder instance with the addresses a test sets.
@Implements(Geocoder.class)
public class HostGeocoder {

    /**
     * Shared by all Geocoder instances. Tests assign a whole new list rather than adding to this
     * one.
     */
    static List<Address> answer = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Copies at most maxResults entries from the front. With three addresses set and
        // maxResults 1, only the first comes back; an empty answer gives an empty list.
        return new ArrayList<>(answer.subList(0, Math.min(maxResults, answer.size())));
    }

    @Resetter
    public static void reset() {
        answer = new ArrayList<>();
    }
}
