package com.mapbox.mapboxsdk.maps;

/** Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (its renderer cannot run here). */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
