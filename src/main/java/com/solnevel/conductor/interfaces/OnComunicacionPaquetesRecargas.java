/*
 * Single callback receiving a PaqueteRecarga model as the response.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.PaqueteRecarga;

public interface OnComunicacionPaquetesRecargas {
    void respuestaPaquetesRecargas(PaqueteRecarga response);
}
