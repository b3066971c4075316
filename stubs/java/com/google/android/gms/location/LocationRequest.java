// Stand-in for Play services' LocationRequest: the interval handed to the fused provider stand-in (the priority is not used).
package com.google.android.gms.location;

public final class LocationRequest {

    private long interval = 3600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Priority is ignored here; the real request passes it on to the provider.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
