/*
 * Single callback receiving the generic ResponseApi as its result.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionVerificarUsuarioFactura {
    void respuestaVerificarUsuarioFactura(ResponseApi response);
}
