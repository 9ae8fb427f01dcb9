/*
 * Single callback that passes a ResponseApi to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionValidacionMascarilla {
    void respuestaValidacionMascarilla(ResponseApi response);
}
