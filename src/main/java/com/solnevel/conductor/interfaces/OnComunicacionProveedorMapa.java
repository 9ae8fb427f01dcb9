/*
 * Single callback receiving a list of DecodeHereMap.LatLngZ points rather than Mapbox LatLng
 * values.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.extras.DecodeHereMap;

import java.util.List;

public interface OnComunicacionProveedorMapa {
    void respuestaProveedorMapa(List<DecodeHereMap.LatLngZ> list);
}
