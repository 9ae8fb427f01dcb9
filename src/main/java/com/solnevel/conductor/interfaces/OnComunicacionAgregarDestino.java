/*
 * Callback pair for destination results: one delivers a ResponseAgregarDestino, the other a
 * ResponseCoordenadasDestino for the destination's coordinates.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseAgregarDestino;
import com.solnevel.conductor.modelo.ResponseCoordenadasDestino;

public interface OnComunicacionAgregarDestino {
    void respuestaAgregarDestino(ResponseAgregarDestino response);

    void respuestaAgregarCoordenadasDestino(ResponseCoordenadasDestino response);
}
