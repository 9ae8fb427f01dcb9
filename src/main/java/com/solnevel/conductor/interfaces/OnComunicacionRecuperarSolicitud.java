/*
 * Single callback that hands a ResponseRecuperarSolicitud to the implementer as its result.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseRecuperarSolicitud;

public interface OnComunicacionRecuperarSolicitud {
    void respuestaRecuperarSolicitud(ResponseRecuperarSolicitud response);
}
