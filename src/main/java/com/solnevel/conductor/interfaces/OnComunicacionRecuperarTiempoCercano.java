/*
 * Single callback whose payload is a TiempoRastreoCancelacion object rather than a ResponseApi.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.TiempoRastreoCancelacion;

public interface OnComunicacionRecuperarTiempoCercano {
    void respuestaRecuperarTiempoCercano(TiempoRastreoCancelacion response);
}
