/*
 * Fetches a driver's recharge packages, filtered by the given arguments, and hands them to a
 * listener. consultarPaquetesRecargas forwards eight arguments to the service from the inherited
 * retrofit client and queues the call. The constructor's listener receives the PaqueteRecarga body
 * on HTTP 200, or null on any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionPaquetesRecargas;
import com.solnevel.conductor.modelo.PaqueteRecarga;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterPaquetesRecargas extends Presenter {
    private OnComunicacionPaquetesRecargas onComunicacionPaquetesRecargas;

    public PresenterPaquetesRecargas(OnComunicacionPaquetesRecargas onComunicacionPaquetesRecargas) {
        this.onComunicacionPaquetesRecargas = onComunicacionPaquetesRecargas;
    }

    /**
     * The arguments are forwarded in exactly this order; five ints sit side by side, so a
     * misordered call still compiles.
     */
    public void consultarPaquetesRecargas(int idConductor, int idEmpresa, int idUsuario, int posicion, int rango, String fechaInicio, String fechaFin, String tipoAplicacion) {
        retrofit.create(ApiKtaxi.OnComunicacionPaqueteRecarga.class)
                .consultarPaqueteRecarga(
                        idConductor,
                        idEmpresa,
                        idUsuario,
                        posicion,
                        rango,
                        fechaInicio,
                        fechaFin,
                        tipoAplicacion
                ).enqueue(new Callback<PaqueteRecarga>() {
            @Override
            public void onResponse(Call<PaqueteRecarga> call, Response<PaqueteRecarga> response) {
                // String.valueOf prints "null" rather than throwing when body() is null, as it is
                // for non-200 replies.
                Log.e("LISTA PAQUETE >>>>",String.valueOf(response.body()));
                if(response.code()==200){
                    PaqueteRecarga data = response.body();
                    onComunicacionPaquetesRecargas.respuestaPaquetesRecargas(data);
                }else{
                    onComunicacionPaquetesRecargas.respuestaPaquetesRecargas(null);
                }
            }

            @Override
            public void onFailure(Call<PaqueteRecarga> call, Throwable t) {
                onComunicacionPaquetesRecargas.respuestaPaquetesRecargas(null);
            }
        });

    }
}
