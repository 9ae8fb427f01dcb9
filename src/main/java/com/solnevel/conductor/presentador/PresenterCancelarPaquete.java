/*
 * Asks the server to cancel a package for a driver's vehicle, and passes the parsed ResponseApi to
 * respuestaCancelarPaquete. It passes null instead on any non-200 status or transport failure. The
 * call is queued asynchronously, so the method returns before any result exists.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionCancelarPaquete;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterCancelarPaquete extends Presenter {
    private OnComunicacionCancelarPaquete onComunicacionCancelarPaquete;

    public PresenterCancelarPaquete(OnComunicacionCancelarPaquete onComunicacionCancelarPaquete) {
        this.onComunicacionCancelarPaquete = onComunicacionCancelarPaquete;
    }

    /**
     * token, placa and metodo are sent as strings, along with the three ids. Nothing is checked
     * before the call is queued.
     */
    public void cancelarPaquete(String token, String placa, String metodo, int idConductor,
                                int idEmpresa, int idVehiculo) {
        Call<ResponseApi> call = retrofit.create(ApiKtaxi.OnComunicacionCancelarPaquete.class)
                .cancelarPaquete(token, placa, metodo, idConductor, idEmpresa, idVehiculo);
        call.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Logs the body at error level before the status check. For a non-200 reply,
                // Retrofit leaves body() null, so the log shows "null".
                Log.e("CANCELAR PAQUETE >>", String.valueOf(response.body()));
                if (response.code() == 200) {
                    ResponseApi responseApi = response.body();
                    onComunicacionCancelarPaquete.respuestaCancelarPaquete(responseApi);
                } else {
                    onComunicacionCancelarPaquete.respuestaCancelarPaquete(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionCancelarPaquete.respuestaCancelarPaquete(null);
            }
        });
    }
}
