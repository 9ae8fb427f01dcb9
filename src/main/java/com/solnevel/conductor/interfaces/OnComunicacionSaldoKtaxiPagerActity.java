/*
 * Single location callback; the same onLocation signature appears in OnComunicacionMapa and
 * OnComunicacionCompraServicios.
 */
package com.solnevel.conductor.interfaces;

import android.location.Location;

public interface OnComunicacionSaldoKtaxiPagerActity {
    void onLocation(Location location);
}
