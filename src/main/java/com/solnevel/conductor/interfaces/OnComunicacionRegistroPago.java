/*
 * Callbacks for a payment registration flow: text replies for registration, image sending (with a
 * nombre) and ticket, plus an EntidadFinanciera result.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.EntidadFinanciera;

public interface OnComunicacionRegistroPago {

    void respuestaRegistrarpago(String msg);

    void respuestaEnviarImagen(String msg, String nombre);

    void respuestaEntidadFinanciera(EntidadFinanciera respuesta);
    void respuestaRegistrarTicket(String respuesta);
}
