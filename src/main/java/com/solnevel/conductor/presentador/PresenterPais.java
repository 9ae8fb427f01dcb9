/*
 * Fetches the countries and cities for pre-registration in the background through the base
 * Retrofit. It reports them once, on the main thread, to the listener given at construction.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionPais;
import com.solnevel.conductor.modelo.Resultado;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the countries, each with its cities, offered at pre-registration.
 */
public class PresenterPais extends Presenter {
    private OnComunicacionPais onComunicacionPais;

    public PresenterPais(OnComunicacionPais onComunicacionPais) {
        this.onComunicacionPais = onComunicacionPais;
    }

    /**
     * The listener always gets one callback: the parsed body on HTTP 200, otherwise null.
     */
    public void obtenerPais(int idAplicativo) {
        retrofit.create(ApiKtaxi.OnInteracionSistema.class).obtenerPais(idAplicativo).enqueue(new Callback<Resultado>() {
            @Override
            public void onResponse(Call<Resultado> call, Response<Resultado> response) {
                // Any status other than 200 reaches the listener as null and cannot be told apart
                // from a network failure.
                onComunicacionPais.respuestaPais(response.code() == 200 ? response.body() : null);
            }

            @Override
            public void onFailure(Call<Resultado> call, Throwable t) {
                // Also reached when the JSON does not match Resultado.
                onComunicacionPais.respuestaPais(null);
            }
        });
    }
}
