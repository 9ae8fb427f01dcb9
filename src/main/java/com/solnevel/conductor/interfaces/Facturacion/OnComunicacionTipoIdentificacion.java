/*
 * Callback with one method that passes a TipoIdentificacion object to its implementer.
 */
package com.solnevel.conductor.interfaces.Facturacion;

import com.solnevel.conductor.modelo.Facturacion.TipoIdentificacion;

public interface OnComunicacionTipoIdentificacion {
    void respuestaTipoIdentificacion(TipoIdentificacion tipoIdentificacion);

}
