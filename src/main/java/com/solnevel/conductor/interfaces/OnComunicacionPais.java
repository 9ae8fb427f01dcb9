/*
 * Single callback that delivers a Resultado object to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.Resultado;

public interface OnComunicacionPais {
    void respuestaPais(Resultado response);
}
