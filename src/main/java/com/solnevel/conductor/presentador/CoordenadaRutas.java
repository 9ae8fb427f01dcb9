/*
 * Requests driving directions between two points from the directions service. getDirecciones
 * selects that host through the inherited cambioIpPresenter, builds the OnCoordenadas API from the
 * inherited retrofit and enqueues the call, returning at once.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoordenadaRutas extends Presenter {

    public CoordenadaRutas() {

    }

    public void getDirecciones(double latitud, double longitud, double latitudDestino, double longitudDestino) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_DIRECCIONES);
        ApiKtaxi.OnCoordenadas onCoordenadas = retrofit.create(ApiKtaxi.OnCoordenadas.class);
        // Each point goes to the API as longitude then latitude, the reverse of this method's
        // parameter order.
        Call<ResponseBody> responseCall = onCoordenadas.getDireccion( longitud,latitud, longitudDestino,latitudDestino);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
