/*
 * Closes a street request by sending its amounts to the server and passes the reply to a listener.
 * finalizarSolicitudCalle packs the four amounts and the request id into a JSONObject and hands
 * that object to the service built from the inherited retrofit client. It then queues the call,
 * and the constructor's listener gets the ResponseApi on HTTP 200 or null otherwise.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionFinalizarSolicitudCalle;
import com.solnevel.conductor.modelo.ResponseApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterFinalizarSolicitudCalle extends Presenter {
    private OnComunicacionFinalizarSolicitudCalle onComunicacionFinalizarSolicitudCalle;

    public PresenterFinalizarSolicitudCalle(OnComunicacionFinalizarSolicitudCalle onComunicacionFinalizarSolicitudCalle) {
        this.onComunicacionFinalizarSolicitudCalle = onComunicacionFinalizarSolicitudCalle;
    }

    public void  finalizarSolicitudCalle(double costoCarrera, double costoPropina,double valorDistancia, double valorPeaje, int idSolicitud){
        JSONObject json = new JSONObject();
        // org.json rejects NaN and infinite doubles. If, say, costoPropina is NaN, only "c" has
        // been put when the exception is thrown, and that partial object is still sent below. The
        // int idSolicitud cannot trigger the exception.
        try {
            json.put("c", costoCarrera);
            json.put("pro", costoPropina);
            json.put("s", idSolicitud);
            json.put("vd", valorDistancia);
            json.put("vp", valorPeaje);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        retrofit.create(ApiKtaxi.OnComunicacionFinalizarSolicitudCalle.class)
                .finalizarSolicitudCalle(
                        json
                ).enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                if(response.code()==200){
                    ResponseApi data = response.body();
                    onComunicacionFinalizarSolicitudCalle.respuestaFinalizarSolicitudCalle(data);
                }else{
                    onComunicacionFinalizarSolicitudCalle.respuestaFinalizarSolicitudCalle(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionFinalizarSolicitudCalle.respuestaFinalizarSolicitudCalle(null);

            }
        });
    }
}
