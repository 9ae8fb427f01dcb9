/*
 * Single callback that hands a ResponseDireccionCoordenada result over to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseDireccionCoordenada;

public interface OnComunicacionDireccionCoordenada {
    void respuestDireccionCoordenada(ResponseDireccionCoordenada response);
}
