/*
 * Single callback whose name marks it as a server reply carrying a TransaccionesSaldoKtaxi.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.TransaccionesSaldoKtaxi;

public interface OnComunicacionTransaccionesSaldoKtaxi {
    void respuestaServidorTransacciones(TransaccionesSaldoKtaxi response);
}
