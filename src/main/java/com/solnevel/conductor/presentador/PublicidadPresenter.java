/*
 * Requests the advertising banner for one driver situation and hands it to a single listener
 * callback. The six ids go unchanged to the retrofit endpoint, and the request is enqueued, so the
 * listener is called later from retrofit's callback. It is called at most once per request, with
 * either the body or null.
 */
package com.solnevel.conductor.presentador;

import android.app.Activity;
import android.content.Context;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.wigets.modelo.RespuestaPublicidad;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the banner to show the driver at a given moment (estado: 3 on going busy, 1
 * on charging).
 */
public class PublicidadPresenter extends Presenter {

    public interface PublicidadListener {
        /**
         * The banner answer, or null when there is none (no body, or the request failed).
         */
        void respuesta(RespuestaPublicidad respuestaPublicidad);
    }

    /**
     * The answer is dropped when the asking screen is already finishing.
     */
    public void getPublicidad(int idAplicativo, int idCiudad, int estado, int idSolicitud, int idVehiculo, int idUsuario,
                              final PublicidadListener publicidadListener, final Context context) {
        // A new endpoint proxy is created on every call from the retrofit field inherited from
        // Presenter.
        retrofit.create(ApiKtaxi.OnComponentesPublicitarios.class)
                .getPublicidad(idAplicativo, idCiudad, estado, idSolicitud, idVehiculo, idUsuario)
                .enqueue(new Callback<RespuestaPublicidad>() {
                    @Override
                    public void onResponse(Call<RespuestaPublicidad> call, Response<RespuestaPublicidad> response) {
                        // The finishing check applies only to an Activity context; any other
                        // Context, such as the Application, always lets the answer through. A
                        // response that is not successful has a null body, so the listener
                        // receives null for it as well.
                        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                            publicidadListener.respuesta(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaPublicidad> call, Throwable t) {
                        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                            publicidadListener.respuesta(null);
                        }
                    }
                });
    }
}
