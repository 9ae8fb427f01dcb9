/*
 * Callbacks from a list of Solicitud items: sending a time with an id and a distance, or asking
 * for more time.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.Solicitud;

public interface OnComunicacionListaAdapter {
    void enviarTiempo(int id, Solicitud s, double distance);

    void masTiempo(Solicitud solicitud);

}
