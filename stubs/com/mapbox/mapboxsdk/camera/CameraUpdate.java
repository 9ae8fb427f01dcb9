package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** Stand-in for the Mapbox Maps SDK's CameraUpdate (its renderer cannot run here). */
public interface CameraUpdate {
    /** The camera position that this update gives, from the map's current one. */
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
