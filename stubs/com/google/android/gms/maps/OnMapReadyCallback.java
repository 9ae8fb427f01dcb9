package com.google.android.gms.maps;

/** Stand-in for Google Maps' OnMapReadyCallback (no Google Maven here). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
