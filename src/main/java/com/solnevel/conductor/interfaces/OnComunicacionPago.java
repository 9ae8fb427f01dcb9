/*
 * Callbacks for a debt list response and for a click on one PagosConductor.LD entry together with
 * a validation flag.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.PagosConductor;

public interface OnComunicacionPago {
    void repsuestaListarDeudas(PagosConductor response);

    void clickDeudaPendiente(PagosConductor.LD deuda, boolean validacion);
}
