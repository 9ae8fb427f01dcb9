/*
 * Single callback delivering a ModeloDestino directly, rather than a wrapped response type.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ModeloDestino;

public interface OnComunicacionDetalleDestino {
    void respuestaDetalleDestino(ModeloDestino destino);
}
