package com.prisatro.location;

/**
 * A location fix. The empty location (no fix known) has zero coordinates, accuracy and time and
 * no provider.
 */
public class Location {
    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;
    public String provider;

    public Location() {
    }

    /** Copies an Android fix; null gives the empty location. */
    public Location(android.location.Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
            time = location.getTime();
            provider = location.getProvider();
        }
    }
}
