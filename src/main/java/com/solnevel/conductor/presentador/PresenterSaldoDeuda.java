/*
 * Fetches a driver's debt list and balance and pays a debt, reporting each result through one
 * shared listener. listaDeuda, listaSaldo and pagarDeuda each build their own service from the
 * inherited retrofit client and queue an independent call. They can run in any order or at once,
 * and their replies may arrive in any order. Each reply goes to its own listener method, with the
 * body on HTTP 200 and null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionSaldoDeuda;
import com.solnevel.conductor.modelo.ResponseApi;
import com.solnevel.conductor.modelo.ResponseDeuda;
import com.solnevel.conductor.modelo.ResponseSaldo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterSaldoDeuda extends Presenter {
    private static final String TAG = PagoPresentador.class.getName();
    /**
     * This field is package-private and shared by all three calls. Each callback reads it when it
     * runs, so replacing it while a call is pending sends that call's reply to the new listener.
     */
    OnComunicacionSaldoDeuda onComunicacionSaldoDeuda;

    public PresenterSaldoDeuda(OnComunicacionSaldoDeuda onComunicacionSaldoDeuda) {
        this.onComunicacionSaldoDeuda = onComunicacionSaldoDeuda;
    }

    public void listaDeuda(int id) {
        retrofit.create(ApiKtaxi.OnComunicacionDeuda.class)
                .deuda(
                        id
                ).enqueue(new Callback<ResponseDeuda>() {
            @Override
            public void onResponse(Call<ResponseDeuda> call, Response<ResponseDeuda> response) {
                if (response.code() == 200) {
                    ResponseDeuda data = response.body();
                    onComunicacionSaldoDeuda.respuestaListaDeuda(data);
                } else {
                    onComunicacionSaldoDeuda.respuestaListaDeuda(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseDeuda> call, Throwable t) {
                onComunicacionSaldoDeuda.respuestaListaDeuda(null);
            }
        });
    }

    public void listaSaldo(int id) {
        retrofit.create(ApiKtaxi.OnComunicacionSaldo.class)
                .saldo(
                        id
                ).enqueue(new Callback<ResponseSaldo>() {
            @Override
            public void onResponse(Call<ResponseSaldo> call, Response<ResponseSaldo> response) {
                if (response.code() == 200) {
                    ResponseSaldo data = response.body();
                    onComunicacionSaldoDeuda.respuestaListaSaldo(data);
                } else {
                    onComunicacionSaldoDeuda.respuestaListaSaldo(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseSaldo> call, Throwable t) {
                onComunicacionSaldoDeuda.respuestaListaSaldo(null);
            }
        });
    }

    /**
     * A null reply covers both a non-200 status and a failed transport, so the caller cannot tell
     * whether the payment request reached the server.
     */
    public void pagarDeuda(int idConductor, int idTransaccion) {
        retrofit.create(ApiKtaxi.OnComunicacionPagoDeuda.class)
                .pagarDeuda(
                        idConductor,
                        idTransaccion
                ).enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                if (response.code() == 200) {
                    ResponseApi data = response.body();
                    onComunicacionSaldoDeuda.respuestaPagoDeuda(data);
                } else {
                    onComunicacionSaldoDeuda.respuestaPagoDeuda(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionSaldoDeuda.respuestaPagoDeuda(null);
            }
        });
    }
}
