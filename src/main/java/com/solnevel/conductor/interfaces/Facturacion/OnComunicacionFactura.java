/*
 * Callback receiving a Factura together with a double cost and payment-form String.
 */
package com.solnevel.conductor.interfaces.Facturacion;

import com.solnevel.conductor.modelo.Facturacion.Factura;

public interface OnComunicacionFactura {
    void respuestaFactura(Factura factura, double costo, String formaPago);
}
