/*
 * Fetches the businesses of one balance category in the background and passes the parsed answer,
 * or null, to the listener given at construction. The call uses the base Retrofit, and the
 * listener runs on the main thread.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicios;
import com.solnevel.conductor.modelo.SaldoKtaxi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the establishments of a category where the balance pays.
 */
public class DetalleCompraServicioPresentador extends Presenter {
    private OnComunicacionCompraServicios onComunicacionCompraServicios;

    public DetalleCompraServicioPresentador(OnComunicacionCompraServicios onComunicacionCompraServicios) {
        this.onComunicacionCompraServicios = onComunicacionCompraServicios;
    }

    /**
     * The screen gives the vehicle before the user; the request sends them in the server's order.
     * The answer is the parsed body on HTTP 200, otherwise null.
     */
    public void consultar_servicios(int idCategoria, int idVehiculo, int idUsuario, int idCiudad) {
        // For example, consultar_servicios(7, 12, 30, 1) with vehicle 12 and user 30 calls the API
        // as (7, 30, 12, 1).
        retrofit.create(ApiKtaxi.ComponentesContables.class).consultar_servicios(idCategoria, idUsuario, idVehiculo, idCiudad)
                .enqueue(new Callback<SaldoKtaxi.CompraServicios>() {
                    @Override
                    public void onResponse(Call<SaldoKtaxi.CompraServicios> call, Response<SaldoKtaxi.CompraServicios> response) {
                        // Non-200 answers give null just like failures, so the listener cannot
                        // tell the two apart.
                        onComunicacionCompraServicios.respuestaServidorServicios(response.code() == 200 ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<SaldoKtaxi.CompraServicios> call, Throwable t) {
                        onComunicacionCompraServicios.respuestaServidorServicios(null);
                    }
                });
    }
}
