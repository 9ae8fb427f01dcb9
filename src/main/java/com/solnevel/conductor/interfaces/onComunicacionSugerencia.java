/*
 * Callback that passes a RespuestaContactenos object to its single method.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.RespuestaContactenos;

public interface onComunicacionSugerencia {
    void respuestaSugerecia(RespuestaContactenos respuestaContactenos);
}
