/*
 * Single callback receiving a Respuesta rather than the ResponseApi type used elsewhere.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.Respuesta;

public interface OnComunicacionEditarReferido {
    void respuestaEditarReferido(Respuesta response);
}
