/*
 * Submits a package purchase for a driver, company and vehicle, and reports the parsed ResponseApi
 * to respuestaComprarPaquete. It reports null on any non-200 status or network failure. The
 * request is queued, so the outcome always arrives later through the listener and never as a
 * return value.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionComprarPaquete;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterComprarPaquete extends Presenter {
    private OnComunicacionComprarPaquete onComunicacionComprarPaquete;

    public PresenterComprarPaquete(OnComunicacionComprarPaquete onComunicacionComprarPaquete) {
        this.onComunicacionComprarPaquete = onComunicacionComprarPaquete;
    }

    /**
     * Sends four ids and three strings in the order the service method expects. The empresa string
     * is sent alongside idEmpresa, and the two are not cross-checked.
     */
    public void comprarPaquete(int idConductor, int idEmpresa, int idVehiculo, int idPaquete,
                               String placa, String empresa, String metodo) {
        Call<ResponseApi> call = retrofit.create(ApiKtaxi.OnComunicacionComprarPaquete.class)
                .comprarPaquete(idConductor, idEmpresa, idVehiculo, idPaquete, placa, empresa, metodo);
        call.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Logged at error level before the status is checked. A rejected request therefore
                // logs "null", because Retrofit gives no body for non-2xx replies.
                Log.e("COMPRA PAQUETE >>", String.valueOf(response.body()));
                if (response.code() == 200) {
                    ResponseApi modelo = response.body();
                    onComunicacionComprarPaquete.respuestaComprarPaquete(modelo);
                } else {
                    onComunicacionComprarPaquete.respuestaComprarPaquete(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionComprarPaquete.respuestaComprarPaquete(null);
            }
        });
    }
}
