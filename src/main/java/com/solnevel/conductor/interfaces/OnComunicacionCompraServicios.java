/*
 * Callbacks for a purchase flow. Server results arrive as nested SaldoKtaxi types, and list
 * positions drive either a purchase dialog or a not-yet-in-place reaction. A Location update
 * arrives on its own callback, and purchase outcomes come back as text, one form also carrying a
 * long id.
 */
package com.solnevel.conductor.interfaces;

import android.location.Location;

import com.solnevel.conductor.modelo.SaldoKtaxi;

public interface OnComunicacionCompraServicios {
    void respuestaServidorServicios(SaldoKtaxi.CompraServicios response);

    void repsuestaListaSaldoKtaxi(SaldoKtaxi.ItemSaldoKtaxi response);

    /**
     * posicion is passed as an int; OnComunicacionCompraServiciosMapa adds argument-free forms of
     * this and aunNoEnLugar.
     */
    void lanzarDialogoCompra(int posicion);

    void aunNoEnLugar(int posicion);

    void onLocation(Location location);

    void onRespuestaCompra(String msg, long id);

    void onRespuestaCompraServicio(String msg);
}
