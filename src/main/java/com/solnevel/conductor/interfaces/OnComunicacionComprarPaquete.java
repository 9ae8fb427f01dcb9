/*
 * Single callback that passes the implementer a ResponseApi result.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionComprarPaquete {
    void respuestaComprarPaquete(ResponseApi response);
}
