/*
 * Sends a driver's plate, ids and service id to the server and relays the returned
 * TiempoRastreoCancelacion to a listener. consultarTiempoRastreoCercano queues the call on the
 * service from the inherited retrofit client and returns immediately. The constructor's listener
 * later gets the body on HTTP 200, or null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarTiempoCercano;
import com.solnevel.conductor.modelo.TiempoRastreoCancelacion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterRecuperarTiempoCercano extends Presenter {
    private OnComunicacionRecuperarTiempoCercano onComunicacionRecuperarTiempoCercano;

    public PresenterRecuperarTiempoCercano(OnComunicacionRecuperarTiempoCercano onComunicacionRecuperarTiempoCercano) {
        this.onComunicacionRecuperarTiempoCercano = onComunicacionRecuperarTiempoCercano;
    }

    //Enviar el tiempo en el que está cercano el conductor enspera del pasajero
    public void consultarTiempoRastreoCercano(int idConductor,
                                              String placa,
                                              int idEmpresa,
                                              String idServicio) {
        // The interface method called is enviarRecuperarTiempoCancelacion, and idServicio goes out
        // as a String while the other ids are ints.
        retrofit.create(ApiKtaxi.OnComunicacionRecuperarTiempoCercano.class)
                .enviarRecuperarTiempoCancelacion(
                        idConductor,
                        placa,
                        idEmpresa,
                        idServicio
                ).enqueue(new Callback<TiempoRastreoCancelacion>() {
            // onFailure is declared before onResponse here; Retrofit invokes exactly one of them
            // per call, so their order in the source has no effect.
            @Override
            public void onFailure(Call<TiempoRastreoCancelacion> call, Throwable t) {
                onComunicacionRecuperarTiempoCercano.respuestaRecuperarTiempoCercano(null);
            }

            @Override
            public void onResponse(Call<TiempoRastreoCancelacion> call, Response<TiempoRastreoCancelacion> response) {
                if(response.code()==200){
                    TiempoRastreoCancelacion data = response.body();
                    onComunicacionRecuperarTiempoCercano.respuestaRecuperarTiempoCercano(data);
                }else{
                    onComunicacionRecuperarTiempoCercano.respuestaRecuperarTiempoCercano(null);
                }
            }
        });
    }
}
