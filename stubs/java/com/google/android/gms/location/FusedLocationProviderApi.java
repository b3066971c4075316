// Stand-in for Play services' fused location provider, built on Android's LocationManager (its last fixes and updates).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<GoogleApiClient, List<android.location.LocationListener>> registered = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the enabled providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) return null;
        LocationManager lm = manager(client);
        Location best = null;
        // Takes the newest last-known fix across enabled providers by time, rather than fusing
        // sources as the real provider does.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    /**
     * Unlike the real API, this needs no connected client and returns nothing, and the listener
     * gets raw fixes from every enabled provider.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager lm = manager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        List<android.location.LocationListener> list = registered.get(client);
        if (list == null) {
            list = new ArrayList<>();
            registered.put(client, list);
        }
        list.add(forward);
        for (String provider : lm.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            lm.requestLocationUpdates(provider, request.getInterval(), 0f, forward, Looper.getMainLooper());
        }
    }

    // Called by the GoogleApiClient stand-in on disconnect.
    public void removeClient(GoogleApiClient client) {
        List<android.location.LocationListener> list = registered.remove(client);
        if (list == null) return;
        LocationManager lm = manager(client);
        for (android.location.LocationListener l : list) {
            lm.removeUpdates(l);
        }
    }
}
