/*
 * Single callback that receives a ResponseApi, the shared result type used by several sibling
 * interfaces here.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionCancelarPaquete {
    void respuestaCancelarPaquete(ResponseApi response);
}
