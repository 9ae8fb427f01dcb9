/*
 * Callback interface handing a single Producto object to its implementer.
 */
package com.solnevel.conductor.interfaces.Facturacion;

import com.solnevel.conductor.modelo.Facturacion.Producto;

public interface OnComunicacionProducto {
    void respuestaProducto(Producto producto);
}
