/*
 * Queries the server for a driver's request to recover and passes what it returns to a listener.
 * recuperarSolicitud sends the driver and company ids through the service from the inherited
 * retrofit client and queues the call. The listener given to the constructor gets the
 * ResponseRecuperarSolicitud body on HTTP 200, and null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarSolicitud;
import com.solnevel.conductor.modelo.ResponseRecuperarSolicitud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterRecuperarSolicitud extends Presenter{
    /**
     * This field is package-private, unlike the listener fields of most sibling presenters, so
     * other classes in this package can read or replace it between calls.
     */
    OnComunicacionRecuperarSolicitud onComunicacionRecuperarSolicitud;

    public PresenterRecuperarSolicitud(OnComunicacionRecuperarSolicitud onComunicacionRecuperarSolicitud) {
        super();
        this.onComunicacionRecuperarSolicitud = onComunicacionRecuperarSolicitud;
    }

    public void recuperarSolicitud(int idConductor, int idEmpresa) {
        retrofit.create(ApiKtaxi.OnComunicacionRecuperarSolicitud.class)
                .recuperarSolicitud(
                        idConductor,
                        idEmpresa
                )
                .enqueue(new Callback<ResponseRecuperarSolicitud>() {
                    @Override
                    public void onResponse(Call<ResponseRecuperarSolicitud> call, Response<ResponseRecuperarSolicitud> response) {
                        // Every response is logged before the status check; failed calls go
                        // straight to onFailure without a log line.
                        Log.e("prueba >>> ",response.toString());
                        if (response.code() == 200) {
                            onComunicacionRecuperarSolicitud.respuestaRecuperarSolicitud(response.body());
                        } else {
                            onComunicacionRecuperarSolicitud.respuestaRecuperarSolicitud(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseRecuperarSolicitud> call, Throwable t) {
                        onComunicacionRecuperarSolicitud.respuestaRecuperarSolicitud(null);
                    }
                });
    }
}
