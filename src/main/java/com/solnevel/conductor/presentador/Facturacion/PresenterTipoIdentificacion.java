/*
 * Queries the identification-type data for a company and user pair and passes it to the
 * OnComunicacionTipoIdentificacion listener supplied to the constructor. The listener receives the
 * TipoIdentificacion body when the status is 200, and null for any other status or a failed
 * request, so there is no separate error channel.
 */
package com.solnevel.conductor.presentador.Facturacion;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.Facturacion.OnComunicacionTipoIdentificacion;
import com.solnevel.conductor.modelo.Facturacion.TipoIdentificacion;
import com.solnevel.conductor.presentador.Presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterTipoIdentificacion extends Presenter {
    private OnComunicacionTipoIdentificacion onComunicacionTipoIdentificacion;

    public PresenterTipoIdentificacion(OnComunicacionTipoIdentificacion onComunicacionTipoIdentificacion) {
        this.onComunicacionTipoIdentificacion = onComunicacionTipoIdentificacion;
    }

    /**
     * Each call creates a fresh service proxy from the inherited retrofit field and enqueues one
     * request. Calling it twice issues two requests and yields two callbacks, in no guaranteed
     * order.
     */
    public void consultarFacTipoIdentificacion(int idEmpresa, int idUsuario) {
        retrofit.create(ApiKtaxi.OnComunicacionFacTipoIdentificacion.class).facTipoIdentificacion(
                idEmpresa, idUsuario
        ).enqueue(new Callback<TipoIdentificacion>() {
            @Override
            public void onResponse(Call<TipoIdentificacion> call, Response<TipoIdentificacion> response) {
                if (response.code() == 200) {
                    TipoIdentificacion r = response.body();
                    onComunicacionTipoIdentificacion.respuestaTipoIdentificacion(r);
                }else {
                    onComunicacionTipoIdentificacion.respuestaTipoIdentificacion(null);
                }
            }

            @Override
            public void onFailure(Call<TipoIdentificacion> call, Throwable t) {
                onComunicacionTipoIdentificacion.respuestaTipoIdentificacion(null);
            }
        });

    }
}
