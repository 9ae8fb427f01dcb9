/*
 * Single callback; OnComunicacionCompraServicios declares the same method with the same signature.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.SaldoKtaxi;

public interface OnComunicacionSaldoKtaxi {
    void repsuestaListaSaldoKtaxi(SaldoKtaxi.ItemSaldoKtaxi response);
}
