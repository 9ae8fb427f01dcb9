/*
 * Two callbacks: a card charge identified by conductor and account ids with the amount as text,
 * and a send result as text plus an integer state.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionAgregarTarjeta {
    void respuestaCobroTarjetCredito(int idConductor, int idCuenta, String montoPagado);

    void envioCobro(String respuesta, int estado);
}
