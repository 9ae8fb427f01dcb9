/*
 * Adds argument-free overloads, so implementers must supply both the position-based and the
 * no-argument forms.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionCompraServiciosMapa extends OnComunicacionCompraServicios {
    void lanzarDialogoCompra();

    void aunNoEnLugar();

}
