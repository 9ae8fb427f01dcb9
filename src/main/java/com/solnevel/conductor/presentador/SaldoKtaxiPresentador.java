/*
 * Fetches the driver's balance from the accounting endpoint and delivers the single result to up
 * to three listener types. The constructor fixes which listeners receive answers. saldoConsultar
 * enqueues the request, and both retrofit callbacks go through responder, so every non-null
 * listener sees the same value, or null, on each call. Calls are independent: two queries in
 * flight are answered in whatever order the server replies.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicios;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServiciosMapa;
import com.solnevel.conductor.interfaces.OnComunicacionSaldoKtaxi;
import com.solnevel.conductor.modelo.SaldoKtaxi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the driver's balance lines. The screen that asks passes itself in the
 * position of its listener type and null in the others; every listener given gets the answer.
 */
public class SaldoKtaxiPresentador extends Presenter {
    /**
     * Any of the three may be null; responder skips null ones, so a presenter built with all three
     * null delivers its answers nowhere.
     */
    private OnComunicacionSaldoKtaxi onComunicacionSaldoKtaxi;
    private OnComunicacionCompraServicios onComunicacionCompraServicios;
    private OnComunicacionCompraServiciosMapa onComunicacionCompraServiciosMapa;

    public SaldoKtaxiPresentador(OnComunicacionSaldoKtaxi onComunicacionSaldoKtaxi,
                                 OnComunicacionCompraServicios onComunicacionCompraServicios,
                                 OnComunicacionCompraServiciosMapa onComunicacionCompraServiciosMapa) {
        this.onComunicacionSaldoKtaxi = onComunicacionSaldoKtaxi;
        this.onComunicacionCompraServicios = onComunicacionCompraServicios;
        this.onComunicacionCompraServiciosMapa = onComunicacionCompraServiciosMapa;
    }

    /**
     * The answer is the parsed body on HTTP 200, otherwise null.
     */
    public void saldoConsultar(int idVehiculo, int idUsuario, int idCiudad) {
        retrofit.create(ApiKtaxi.ComponentesContables.class).consultarSaldo(idVehiculo, idUsuario, idCiudad)
                .enqueue(new Callback<SaldoKtaxi.ItemSaldoKtaxi>() {
                    @Override
                    public void onResponse(Call<SaldoKtaxi.ItemSaldoKtaxi> call, Response<SaldoKtaxi.ItemSaldoKtaxi> response) {
                        // Only exactly 200 counts. Another 2xx code, such as 204, is also reported
                        // as null, even when a body is present.
                        responder(response.code() == 200 ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<SaldoKtaxi.ItemSaldoKtaxi> call, Throwable t) {
                        responder(null);
                    }
                });
    }

    /**
     * Listeners are called in a fixed order: the balance screen, then the services purchase
     * screen, then the map purchase screen.
     */
    private void responder(SaldoKtaxi.ItemSaldoKtaxi saldo) {
        if (onComunicacionSaldoKtaxi != null) onComunicacionSaldoKtaxi.repsuestaListaSaldoKtaxi(saldo);
        if (onComunicacionCompraServicios != null) onComunicacionCompraServicios.repsuestaListaSaldoKtaxi(saldo);
        if (onComunicacionCompraServiciosMapa != null) onComunicacionCompraServiciosMapa.repsuestaListaSaldoKtaxi(saldo);
    }
}
