/*
 * Asks the server whether a driver has a pending package and returns the answer through a
 * listener. consultarPaquetePendiente passes its action name, url, token and two ids unchanged to
 * the service from the inherited retrofit client and queues the call. The constructor's listener
 * gets the PaquetePendiente body on HTTP 200, or null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionPaquetePendiente;
import com.solnevel.conductor.modelo.PaquetePendiente;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterPaquetePendiente extends Presenter {

    private OnComunicacionPaquetePendiente onComunicacionPaquetePendiente;

    public PresenterPaquetePendiente(OnComunicacionPaquetePendiente onComunicacionPaquetePendiente) {
        this.onComunicacionPaquetePendiente = onComunicacionPaquetePendiente;
    }

    /**
     * idEmpresa comes before idConductor here, the reverse of several sibling presenters, and both
     * are int.
     */
    public void consultarPaquetePendiente(String actionName, String url, String token, int idEmpresa, int idConductor) {
        retrofit.create(ApiKtaxi.OnComunicacionPaquetePendiente.class)
                .consultarPaquetePendiente(
                        actionName,
                        url,
                        token,
                        idEmpresa,
                        idConductor
                ).enqueue(new Callback<PaquetePendiente>() {
            @Override
            public void onResponse(Call<PaquetePendiente> call, Response<PaquetePendiente> response) {
                // Every response is logged before its status is checked, successful or not; a
                // failed call skips this and is not logged.
                Log.e("PENDIENTE PAQUETE >>",response.toString());
                if (response.code() == 200) {
                    PaquetePendiente data = response.body();
                    onComunicacionPaquetePendiente.respuestaPaquetePendiente(data);
                } else {
                    onComunicacionPaquetePendiente.respuestaPaquetePendiente(null);
                }
            }

            @Override
            public void onFailure(Call<PaquetePendiente> call, Throwable t) {
                onComunicacionPaquetePendiente.respuestaPaquetePendiente(null);
            }
        });
    }
}
