/*
 * Saves a chosen route-drawing type for a user and application, sending a text value with it, and
 * reports the result to the listener set in the constructor. The request is asynchronous. A 200
 * response passes the body to respuestaTipoTrazado, while other statuses and failures pass null.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionTipoTrazado;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipoTrazadoPresenter extends Presenter{


    /**
     * Shared by every guardarTipoTrazado call on this instance and set only in the constructor.
     */
    OnComunicacionTipoTrazado onComunicacionTipoTrazado;

    public TipoTrazadoPresenter(OnComunicacionTipoTrazado onComunicacionTipoTrazado) {
        this.onComunicacionTipoTrazado = onComunicacionTipoTrazado;
    }

    /**
     * The server receives cadena and tipoTrazado unchanged. The method returns before any answer
     * arrives.
     */
    public void guardarTipoTrazado(int idUsuario, int idAplicativo,String cadena,final int tipoTrazado)
    {
        ApiKtaxi.OnComunicacionEnviarTipoTrazado onComunicacionEnviarTipoTrazado= retrofit.create(ApiKtaxi.OnComunicacionEnviarTipoTrazado.class);

        Call<ResponseApi> responseApiCall= onComunicacionEnviarTipoTrazado.guardarTipoTrazado(idUsuario,idAplicativo,cadena,tipoTrazado);
        responseApiCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Only status 200 delivers a ResponseApi. Even then, the body may be null if there
                // was nothing to parse.
                if (response.code() == 200) {
                    ResponseApi responseTipoTrazado= response.body();
                    onComunicacionTipoTrazado.respuestaTipoTrazado(responseTipoTrazado);
                }else{
                    onComunicacionTipoTrazado.respuestaTipoTrazado(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // A failed request gives the same null as a non-200 status.
                onComunicacionTipoTrazado.respuestaTipoTrazado(null);
            }
        });


    }

}
