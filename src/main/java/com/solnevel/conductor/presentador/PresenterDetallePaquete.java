/*
 * Requests the package details for a company and vehicle, and delivers the parsed DetallePaquete
 * to resultadoRecargaPaquete. It delivers null instead on any non-200 status or transport failure.
 * The call is queued asynchronously, and the listener is the only way the result comes back.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRecargaPaquete;
import com.solnevel.conductor.modelo.DetallePaquete;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterDetallePaquete extends Presenter {
    private OnComunicacionRecargaPaquete onComunicacionRecargaPaquete;

    public PresenterDetallePaquete(OnComunicacionRecargaPaquete onComunicacionRecargaPaquete) {
        this.onComunicacionRecargaPaquete = onComunicacionRecargaPaquete;
    }

    /**
     * metodo is passed to the service as a plain string alongside the token and plate. It is not
     * checked here.
     */
    public void consultarDetallePaquete(int idEmpresa, String token, String placa, String metodo) {
        Call<DetallePaquete> call = retrofit.create(ApiKtaxi.OnComunicacionRecargaPaquete.class)
                .consultarDetallePaquete(idEmpresa, token, placa, metodo);
        call.enqueue(new Callback<DetallePaquete>() {
            @Override
            public void onResponse(Call<DetallePaquete> call, Response<DetallePaquete> response) {
                // The log runs before the status check. A non-200 reply has no parsed body and
                // logs as "null".
                Log.e("DETALLE PAQUETE >>", String.valueOf(response.body()));
                if (response.code() == 200) {
                    DetallePaquete modelo = response.body();
                    onComunicacionRecargaPaquete.resultadoRecargaPaquete(modelo);
                } else {
                    onComunicacionRecargaPaquete.resultadoRecargaPaquete(null);
                }
            }

            @Override
            public void onFailure(Call<DetallePaquete> call, Throwable t) {
                onComunicacionRecargaPaquete.resultadoRecargaPaquete(null);
            }
        });
    }
}
