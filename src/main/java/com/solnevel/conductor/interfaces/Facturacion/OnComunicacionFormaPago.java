/*
 * Callback interface handing a single FormaPago object to its implementer.
 */
package com.solnevel.conductor.interfaces.Facturacion;

import com.solnevel.conductor.modelo.Facturacion.FormaPago;

public interface OnComunicacionFormaPago {
    void respuestaFormaPago(FormaPago formaPago);
}
