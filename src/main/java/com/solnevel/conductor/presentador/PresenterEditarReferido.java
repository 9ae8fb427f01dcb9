/*
 * Sends a driver's edited referral code to the server and hands the outcome to a listener.
 * editarReferido builds the service from the inherited retrofit client, queues the call and
 * returns at once. The listener given to the constructor later gets the parsed Respuesta on HTTP
 * 200, or null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionEditarReferido;
import com.solnevel.conductor.modelo.Respuesta;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterEditarReferido extends Presenter {
    private static final String TAG = PresenterEditarReferido.class.getName();
    private OnComunicacionEditarReferido onComunicacionEditarReferido;

    public PresenterEditarReferido(OnComunicacionEditarReferido onComunicacionEditarReferido) {
        this.onComunicacionEditarReferido = onComunicacionEditarReferido;
    }

    /**
     * The arguments go to editarCodigo in this order; idConductor and idEmpresa are both int, so
     * swapping them would still compile.
     */
    public void editarReferido(int idConductor, String codigo, int idEmpresa){
        retrofit.create(ApiKtaxi.ICodigoReferido.class)
                .editarCodigo(
                        idConductor,
                        codigo,
                        idEmpresa
                ).enqueue(new Callback<Respuesta>() {
            @Override
            public void onResponse(Call<Respuesta> call, Response<Respuesta> response) {
                if (response.code() == 200) {
                    Respuesta data = response.body();
                    onComunicacionEditarReferido.respuestaEditarReferido(data);
                } else {
                    onComunicacionEditarReferido.respuestaEditarReferido(null);
                }
            }

            @Override
            public void onFailure(Call<Respuesta> call, Throwable t) {
                onComunicacionEditarReferido.respuestaEditarReferido(null);
            }
        });
    }
}
