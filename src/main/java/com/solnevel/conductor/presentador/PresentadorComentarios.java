/*
 * Fetches a driver's client comments in the background through the base Retrofit and hands the
 * result to one listener on the main thread.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionComentarios;
import com.solnevel.conductor.modelo.RespuestaComentarios;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the client comments on a driver and reports them to the listener given at construction.
 */
public class PresentadorComentarios extends Presenter {
    /**
     * Set once at construction and used for every request this presenter sends.
     */
    private OnComunicacionComentarios onComunicacionComentarios;

    public PresentadorComentarios(OnComunicacionComentarios onComunicacionComentarios) {
        this.onComunicacionComentarios = onComunicacionComentarios;
    }

    /**
     * The listener gets exactly one callback: the parsed body, or null when there is none (an
     * error status or a failed request).
     */
    public void consularMensajesCliente(int idUsuario) {
        retrofit.create(ApiKtaxi.Notificacion.class).getObservaciones(idUsuario)
                .enqueue(new Callback<RespuestaComentarios>() {
                    @Override
                    public void onResponse(Call<RespuestaComentarios> call, Response<RespuestaComentarios> response) {
                        // No status check is made here, unlike in the other presenters. Retrofit
                        // leaves body() null for non-2xx codes, and that null is passed on as is.
                        onComunicacionComentarios.RespuestaObtenerComentarios(response.body());
                    }

                    @Override
                    public void onFailure(Call<RespuestaComentarios> call, Throwable t) {
                        // Also reached when the body cannot be parsed into RespuestaComentarios.
                        onComunicacionComentarios.RespuestaObtenerComentarios(null);
                    }
                });
    }
}
