/*
 * Single callback that hands a RespuestaComentarios result to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.RespuestaComentarios;

public interface OnComunicacionComentarios {
    void RespuestaObtenerComentarios(RespuestaComentarios response);
}
