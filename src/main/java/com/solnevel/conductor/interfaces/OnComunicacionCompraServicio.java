/*
 * Single callback receiving a CompraServiciosCategorias; it is distinct from the plural
 * OnComunicacionCompraServicios interface.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.CompraServiciosCategorias;

public interface OnComunicacionCompraServicio {
    void respuestaServidorCategorias(CompraServiciosCategorias response);
}
