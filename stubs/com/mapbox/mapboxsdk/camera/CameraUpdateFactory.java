package com.mapbox.mapboxsdk.camera;

/**
 * Stand-in for the Mapbox Maps SDK's CameraUpdateFactory (its renderer cannot run here). zoomIn
 * and zoomOut change the zoom by one level, kept within 0 to 25.5, the SDK's default limits.
 */
public final class CameraUpdateFactory {
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 25.5;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return mapboxMap -> cameraPosition;
    }

    public static CameraUpdate zoomIn() {
        return mapboxMap -> zoomBy(mapboxMap.getCameraPosition(), 1);
    }

    public static CameraUpdate zoomOut() {
        return mapboxMap -> zoomBy(mapboxMap.getCameraPosition(), -1);
    }

    private static CameraPosition zoomBy(CameraPosition current, double amount) {
        double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, current.zoom + amount));
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
