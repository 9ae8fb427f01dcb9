/*
 * Reports a route request to the server in the background and only logs the outcome. Callers get
 * no answer, and a failed report is not retried.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.ExtraLog;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports each route the map asked for, so the server can count the route requests of the
 * driver; the answer is only logged.
 */
public class PresenterPeticionTrazado extends Presenter {
    /**
     * Uses the full class name as the log tag.
     */
    private static final String TAG = PresenterPeticionTrazado.class.getName();

    /**
     * tipo 1 is a request of the app (idSolicitudCC empty), tipo 2 one of the call center.
     */
    public void enviarPeticionTrazado(int idSolicitud, int idUsuario, int idAplicativo, int tipo, String idSolicitudCC) {
        // The method returns right after enqueueing and has no listener to call.
        retrofit.create(ApiKtaxi.OnComunicacionPeticionTrazado.class)
                .enviarPeticionTrazado(idSolicitud, idUsuario, idAplicativo, tipo, idSolicitudCC)
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        // Logs only the status code; the body is not read even when the server
                        // sends one.
                        ExtraLog.Log(TAG, "onResponse: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable t) {
                        ExtraLog.Log(TAG, "onFailure: " + t.getMessage());
                    }
                });
    }
}
