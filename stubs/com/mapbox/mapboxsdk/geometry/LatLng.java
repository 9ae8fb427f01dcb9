package com.mapbox.mapboxsdk.geometry;

/** Stand-in for the Mapbox Maps SDK's LatLng (its renderer cannot run here): degrees, latitude first. */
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
