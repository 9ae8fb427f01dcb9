/*
 * Posts a tracking payload as a JSON body and ignores the server's reply. enviarRastreo serializes
 * the JSONObject and calls cambioIpPresenter with the given ip. Only then does it build the
 * service from the inherited retrofit client and queue the request; only failures leave a trace,
 * in the log.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.interfaces.ApiKtaxi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterEnviarRastreo extends Presenter {

    /**
     * data must be non-null, because toString is called on it before any request is built.
     */
    public void enviarRastreo(String ip, JSONObject data) {
        String dato = data.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dato);
        // This runs before retrofit.create below, so whatever it changes on the inherited client
        // applies to this request.
        cambioIpPresenter(ip);
        retrofit.create(ApiKtaxi.OnComunicacionEnviarRastreo.class)
                .enviarRastreo(
                        body
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // getMessage() can be null, and Log.e rejects a null message, so the message is
                // passed through String.valueOf.
                Log.e("RASTREO ERROR >>> ", String.valueOf(t.getMessage()));
            }
        });
    }
}
