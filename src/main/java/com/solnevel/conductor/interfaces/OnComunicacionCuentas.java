/*
 * Single callback that passes a Cuenta object as the response.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.Cuenta;

public interface OnComunicacionCuentas {
    void responseCuentas(Cuenta response);
}
