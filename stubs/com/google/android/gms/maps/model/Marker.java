package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker (no Google Maven here): a marker drawn on a GoogleMap. It stays
 * in its map's marker list until remove().
 */
public final class Marker {
    private final List<Marker> onMap;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker, which passes the list of markers that the map shows. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.onMap = onMap;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        onMap.add(this);
    }

    public void remove() {
        onMap.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
