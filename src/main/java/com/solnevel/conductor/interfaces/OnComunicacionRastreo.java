/*
 * Callback with two methods: one receives an Android Location, the other takes no arguments.
 */
package com.solnevel.conductor.interfaces;

import android.location.Location;

public interface OnComunicacionRastreo {
    void rastreolocation(Location location);
    void alertaRastreo();
}
