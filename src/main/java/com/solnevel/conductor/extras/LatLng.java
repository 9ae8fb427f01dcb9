/*
 * Immutable pair of coordinates in degrees, set once in the constructor and read through two
 * getters. No range is checked, so any double is accepted.
 */
package com.solnevel.conductor.extras;

/**
 * A point given by latitude and longitude in degrees, for the code that needs one without a map
 * library.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
