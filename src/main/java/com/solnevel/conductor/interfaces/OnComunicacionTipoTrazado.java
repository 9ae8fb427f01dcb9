/*
 * Single callback delivering a ResponseApi as its only argument.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionTipoTrazado {
    void respuestaTipoTrazado(ResponseApi response);
}
