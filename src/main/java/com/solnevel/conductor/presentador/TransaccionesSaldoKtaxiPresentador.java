/*
 * Fetches the balance movements for one year and month and passes the result, or null, to the
 * single listener given at construction. Each call enqueues one request, and the listener is
 * called once for it from retrofit's callback.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionTransaccionesSaldoKtaxi;
import com.solnevel.conductor.modelo.TransaccionesSaldoKtaxi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the movements of the driver's balance in one month.
 */
public class TransaccionesSaldoKtaxiPresentador extends Presenter {
    /**
     * This listener is never null-checked, so the constructor must receive one; otherwise both
     * callbacks throw when the answer arrives.
     */
    private OnComunicacionTransaccionesSaldoKtaxi onComunicacionTransaccionesSaldoKtaxi;

    public TransaccionesSaldoKtaxiPresentador(OnComunicacionTransaccionesSaldoKtaxi onComunicacionTransaccionesSaldoKtaxi) {
        this.onComunicacionTransaccionesSaldoKtaxi = onComunicacionTransaccionesSaldoKtaxi;
    }

    /**
     * mes counts from 1 (January). The answer is the parsed body on HTTP 200, otherwise null.
     */
    public void consultar_transacciones(int anio, int mes, int idVehiculo, int idUsuario, int idCiudad) {
        retrofit.create(ApiKtaxi.ComponentesContables.class).consultar_transacciones(anio, mes, idVehiculo, idUsuario, idCiudad)
                .enqueue(new Callback<TransaccionesSaldoKtaxi>() {
                    @Override
                    public void onResponse(Call<TransaccionesSaldoKtaxi> call, Response<TransaccionesSaldoKtaxi> response) {
                        // Any status other than exactly 200, including other 2xx codes, gives
                        // null, so the listener cannot tell a server error from a failed request.
                        onComunicacionTransaccionesSaldoKtaxi.respuestaServidorTransacciones(response.code() == 200 ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<TransaccionesSaldoKtaxi> call, Throwable t) {
                        onComunicacionTransaccionesSaldoKtaxi.respuestaServidorTransacciones(null);
                    }
                });
    }
}
