/*
 * Single callback that hands a RecuperarTaximetro model to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.RecuperarTaximetro;

public interface OnComunicacionRecuperarTaximetro {
    void respuestaRecuperarTaximetro(RecuperarTaximetro response);
}
