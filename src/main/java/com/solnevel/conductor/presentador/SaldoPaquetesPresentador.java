/*
 * Fetches a user's package balance for a device, identified by two IMEI values and an OS type, and
 * reports it to a listener passed with each call. Status 200 gives the body and anything else
 * gives null. The presenter keeps no listener of its own, so one instance can serve several
 * callers.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.RespuestaSaldoPaquetes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaldoPaquetesPresentador  extends Presenter {

    /**
     * The listener is a parameter, not a field, which is why it is declared final for use inside
     * the anonymous callback. Each call creates its own Retrofit service.
     */
    public void cPaquetesObtener(int idUsuario, String imei, String imei2, String tipoOs, final OnComunicacionSaldoPaquetes onComunicacionSaldoPaquetes){
        ApiKtaxi.OnPaquetesObtener onPaquetesObtener = retrofit.create(ApiKtaxi.OnPaquetesObtener.class);

        Call<RespuestaSaldoPaquetes> repSolicitudPer = onPaquetesObtener.cPaquetesObtener(idUsuario, imei,imei2,tipoOs);

        repSolicitudPer.enqueue(new Callback<RespuestaSaldoPaquetes>() {
            @Override
            public void onResponse(Call<RespuestaSaldoPaquetes> call, Response<RespuestaSaldoPaquetes> response) {
                // Only 200 passes the parsed RespuestaSaldoPaquetes. Other codes pass null, as a
                // transport failure does.
                if (response.code() == 200)
                {
                    RespuestaSaldoPaquetes respuestaPaquetes = response.body();
                    onComunicacionSaldoPaquetes.respuestaCPaquetesObtener(respuestaPaquetes);
                }
                else
                {
                    onComunicacionSaldoPaquetes.respuestaCPaquetesObtener(null);
                }
            }

            @Override
            public void onFailure(Call<RespuestaSaldoPaquetes> call, Throwable t) {
                onComunicacionSaldoPaquetes.respuestaCPaquetesObtener(null);
            }
        });
    }
    /**
     * Callback for cPaquetesObtener. It receives null for any non-200 status or failed request.
     */
    public interface OnComunicacionSaldoPaquetes{
        void respuestaCPaquetesObtener(RespuestaSaldoPaquetes respuestaSaldoPaquetes);
    }
}
