/*
 * Callback with one method that passes a TipoFormaPagoFacturacion object to whoever implements it.
 */
package com.solnevel.conductor.interfaces.Facturacion;

import com.solnevel.conductor.modelo.Facturacion.TipoFormaPagoFacturacion;

public interface OnComunicacionTipoFormaPagoFacturacion {
    void respuestaFormaPagoFacturacion(TipoFormaPagoFacturacion tipoFormaPagoFacturacion);
}
