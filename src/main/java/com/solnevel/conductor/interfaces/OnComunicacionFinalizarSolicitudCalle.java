/*
 * Single callback that delivers a ResponseApi result to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionFinalizarSolicitudCalle {
    void respuestaFinalizarSolicitudCalle(ResponseApi response);
}
