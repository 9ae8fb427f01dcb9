/*
 * Fetches, in the background, the categories of places that accept the balance and hands the
 * result to the listener given at construction. The call goes through the Retrofit of the
 * Presenter base, and the listener is called once per request on the main thread.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionCompraServicio;
import com.solnevel.conductor.modelo.CompraServiciosCategorias;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the categories of establishments where the balance pays.
 */
public class CompraServiciosPresentador extends Presenter {
    private OnComunicacionCompraServicio onComunicacionCompraServicio;

    public CompraServiciosPresentador(OnComunicacionCompraServicio onComunicacionCompraServicio) {
        this.onComunicacionCompraServicio = onComunicacionCompraServicio;
    }

    /**
     * The answer is the parsed body on HTTP 200, otherwise null.
     */
    public void consultar_categorias(int idVehiculo, int idUsuario, int idCiudad) {
        // A new service proxy is made on each call, so any base URL set with cambioIpPresenter is
        // used.
        retrofit.create(ApiKtaxi.ComponentesContables.class).consultar_categorias(idVehiculo, idUsuario, idCiudad)
                .enqueue(new Callback<CompraServiciosCategorias>() {
                    @Override
                    public void onResponse(Call<CompraServiciosCategorias> call, Response<CompraServiciosCategorias> response) {
                        // Any other status, such as 404 or 500, is reported as null, the same as a
                        // network failure.
                        onComunicacionCompraServicio.respuestaServidorCategorias(response.code() == 200 ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<CompraServiciosCategorias> call, Throwable t) {
                        onComunicacionCompraServicio.respuestaServidorCategorias(null);
                    }
                });
    }
}
