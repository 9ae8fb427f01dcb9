/*
 * Single callback that receives a ResponseApi as its only argument.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionRastreoCercano {
    void respuestaRastreoCercado(ResponseApi response);
}
