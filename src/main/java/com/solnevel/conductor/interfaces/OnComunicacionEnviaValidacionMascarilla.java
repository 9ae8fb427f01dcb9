/*
 * Single callback receiving a ResponseApi; OnComunicacionValidacionMascarilla is a separate
 * interface with its own callback.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionEnviaValidacionMascarilla {
    void respuestaEnviarValidacionMascarilla(ResponseApi response);
}
