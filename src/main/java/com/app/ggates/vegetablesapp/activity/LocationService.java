/*
 * Gets the device location through the Google Play services fused location API and keeps the
 * latest known fix in the static currentLocation, which other classes can read. Both the
 * constructor and onStartCommand build a GoogleApiClient with this object as its callbacks and
 * start connecting. When the connection succeeds, onConnected requests location updates and
 * refreshes the cached fix. Each update goes through isBetterLocation. An accepted fix is stored
 * in previousLocation, the client is disconnected and the service stops itself. A failed
 * connection stops the service too.
 */
package com.app.ggates.vegetablesapp.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import application.ApplicationClass;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;

public class LocationService extends Service
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    /**
     * Static, so it outlives the service. It starts as null and changes only when getLastLocation
     * reads a fix from a connected client.
     */
    public static Location currentLocation;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private Context context;

    /**
     * Minimum number of minutes between two accepted locations; 0 accepts every location.
     */
    private int minIntervalMinutes;
    /**
     * The last accepted fix. isBetterLocation measures the interval from it, and onStartCommand
     * resets it so the next fix is measured afresh.
     */
    public Location previousLocation = null;

    @Override
    public IBinder onBind(
        Intent intent) {
        // Returning null means clients cannot bind; the service is only used through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(
        Intent intent,
        int flags,
        int startId) {
        super.onStartCommand(
            intent,
            flags,
            startId);

        Log.v("srl", "on start cmt");
        // Clearing the previous fix makes the next update skip the interval comparison in
        // isBetterLocation.
        previousLocation = null;
        apiClient = new GoogleApiClient.Builder(this.context)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
        // connect() returns before the connection exists, so updates are requested later in
        // onConnected.
        apiClient.connect();
        locationRequest = LocationRequest.create().setInterval(0L).setPriority(100);

        // The client is not connected yet at this point, so this call returns the cached static
        // value rather than a new fix.
        getLastLocation();

        // START_NOT_STICKY: if the system kills the service, it is not recreated until another
        // start request arrives.
        return Service.START_NOT_STICKY;
    }

    public LocationService(Context context) {

        this.context = context;
        // Location work begins as soon as the object is built with its context, even without a
        // start request.
        connect();

    }


    public void connect() {
        Log.v("srl", "on connecttt");
        apiClient = new GoogleApiClient.Builder(this.context)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
        apiClient.connect();
        locationRequest = LocationRequest.create().setInterval(0L).setPriority(100);


        // The update request needs a connected client and either the fine or the coarse
        // permission; it returns only when both permissions are denied.
        if (apiClient != null && apiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION")
                != android.content.pm.PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_COARSE_LOCATION")
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient,
                locationRequest,
                this);
        }
        getLastLocation();

    }

    @Override
    public void onConnected(
        Bundle bundle) {
        Log.v("srl", "on connected");
        if (apiClient != null && apiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION")
                != android.content.pm.PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_COARSE_LOCATION")
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient,
                locationRequest,
                this);
        }

        // Refreshes the static cache now that the client is connected.
        getLastLocation();
    }

    @Override
    public void onDestroy() {
        // Disconnecting ends the update stream that was requested on this client.
        if (apiClient != null)
            apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(
        int i) {
        // Do nothing
    }

    @Override
    public void onLocationChanged(
        Location location) {
        if (isBetterLocation(location)) {
            // previousLocation is updated only while the client is connected, but the service stops either
            // way.
            if (apiClient.isConnected()) {
                previousLocation = location;
                apiClient.disconnect();
            }
            this.stopSelf();
        }
    }

    @Override
    public void onConnectionFailed(
        ConnectionResult connectionResult) {
        // Without a connection there are no updates to wait for, so the service ends.
        this.stopSelf();
    }

    /**
     * When connected and permitted, this replaces the static cache with the fused provider's last
     * fix, which can be null. When not connected, it returns the cached value unchanged. When
     * connected but both permissions are denied, it returns null and leaves the cache as it was.
     */
    public Location getLastLocation() {
        Log.v("srl", "on get last location");

        if (apiClient != null && apiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION")
                != android.content.pm.PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_COARSE_LOCATION")
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }

        return currentLocation;
    }

    /**
     * if location is enabled true is returned else false
     */
    public boolean isGpsEnabled() {
        // Only the GPS provider is checked, so a device with only network location on reports
        // false. It uses the application context, not the context field.
        LocationManager manager = (LocationManager) ApplicationClass.appContext.getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Accepts a fix unless it is older than 25 minutes or too close in time to the previous one.
     * For example, with minIntervalMinutes = 5 and a previous fix at 10:00, a fix at 10:07 gives a
     * difference of 7 > 5 and is accepted, while one at 10:05 gives 5, which is not greater than
     * 5, and is rejected.
     */
    private boolean isBetterLocation(
        Location thisLocation) {
        if (this.minIntervalMinutes == 0) {
            return true;
        }

        // Reject locations older than 25 minutes
        Calendar cutoff = Calendar.getInstance();
        cutoff.add(
            Calendar.MINUTE,
            -25);

        // For example, if now is 12:30 the cutoff is 12:05, so a fix stamped 12:00 is refused.
        if (cutoff.getTimeInMillis() > thisLocation.getTime()) {
            return false;
        }
        if (previousLocation != null) {
            // Use time difference to reduce amount of updates
            int locationTimeDiff = (int) ((thisLocation.getTime() - previousLocation.getTime()) / 60L / 1000L);
            return locationTimeDiff > minIntervalMinutes;
        }
        return true;

    }
}
