/*
 * Single callback that receives a ResponseApi result from the caller.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionRegistrarFactura {
    void respuestaRegistrarFactura(ResponseApi response);
}
