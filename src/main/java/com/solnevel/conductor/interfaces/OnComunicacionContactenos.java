/*
 * Single callback passing a RespuestaContactenos back to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.RespuestaContactenos;

public interface OnComunicacionContactenos {
    void respuestaServidor(RespuestaContactenos respuesta);
}
