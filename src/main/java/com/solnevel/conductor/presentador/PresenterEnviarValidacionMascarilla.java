/*
 * Reports a driver's mask validation to the server and relays the reply to a listener.
 * enviarValidacionMascarilla forwards its five int arguments to the service built from the
 * inherited retrofit client and queues the call. The constructor's listener then gets the
 * ResponseApi body on HTTP 200, and null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionEnviaValidacionMascarilla;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterEnviarValidacionMascarilla extends Presenter {

    private OnComunicacionEnviaValidacionMascarilla onComunicacionEnviaValidacionMascarilla;

    public PresenterEnviarValidacionMascarilla(OnComunicacionEnviaValidacionMascarilla onComunicacionEnviaValidacionMascarilla) {
        this.onComunicacionEnviaValidacionMascarilla = onComunicacionEnviaValidacionMascarilla;
    }
    /**
     * All five parameters are ints and go out in declaration order, so a swapped argument still
     * compiles and is sent as-is; caller order and interface order must stay aligned.
     */
    public void enviarValidacionMascarilla(int idConductor,
                                           int idEmpresa,
                                           int idUsuario,
                                           int tipoMensaje,
                                           int seAutorizaSolicitudes) {
        retrofit.create(ApiKtaxi.OnComunicacionEnviarValidacionMascarilla.class)
                .enviarValidacionMascarilla(
                        idConductor,
                        idEmpresa,
                        idUsuario,
                        tipoMensaje,
                        seAutorizaSolicitudes
                ).enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Only a status of exactly 200 counts as success, so another 2xx code such as 201
                // also reaches the listener as null.
                if(response.code()==200){
                    ResponseApi data = response.body();
                    onComunicacionEnviaValidacionMascarilla.respuestaEnviarValidacionMascarilla(data);
                }else{
                    onComunicacionEnviaValidacionMascarilla.respuestaEnviarValidacionMascarilla(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionEnviaValidacionMascarilla.respuestaEnviarValidacionMascarilla(null);
            }
        });
    }
}
