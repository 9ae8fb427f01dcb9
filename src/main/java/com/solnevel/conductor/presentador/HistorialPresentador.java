/*
 * Requests trip history from the backend through the inherited retrofit and logs what comes back.
 * Each constructor stores one of the two listeners and leaves the other null. obtenerUltimosdi
 * selects IP_SERVICIOS_SOCKET through cambioIpPresenter before creating the API; obtenerHistorial
 * makes no such call, so it goes to whatever host the Presenter currently has set. Both methods
 * enqueue their call and return immediately, with results arriving in the callbacks.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionHistorial;
import com.solnevel.conductor.interfaces.OnComunicacionHistorialCompras;
import com.solnevel.conductor.modelo.Historial;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistorialPresentador extends Presenter{

   private OnComunicacionHistorial onComunicacionHistorial;
   private OnComunicacionHistorialCompras onComunicacionHistorialCompras;

   private static final String TAG = HistorialPresentador.class.getCanonicalName();

    /**
     * Leaves onComunicacionHistorialCompras null; the other constructor does the reverse.
     */
    public HistorialPresentador(OnComunicacionHistorial onComunicacionHistorial) {
        this.onComunicacionHistorial = onComunicacionHistorial;
    }

    public HistorialPresentador(OnComunicacionHistorialCompras onComunicacionHistorialCompras) {
        this.onComunicacionHistorialCompras = onComunicacionHistorialCompras;
    }

    public void obtenerUltimosdi(int dias){
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        ApiKtaxi.OnHistorial onHistorial = retrofit.create(ApiKtaxi.OnHistorial.class);
        Call<Historial.HistorialUltimas> hist = onHistorial.historialUltimas(dias);
        hist.enqueue(new Callback<Historial.HistorialUltimas>() {
            @Override
            public void onResponse(Call<Historial.HistorialUltimas> call, Response<Historial.HistorialUltimas> response) {
                // body() is null when the server answers with a non-success status.
                Historial.HistorialUltimas his = response.body();
            }

            @Override
            public void onFailure(Call<Historial.HistorialUltimas> call, Throwable t) {

            }
        });
    }


    /**
     * The three values are forwarded unchanged to historialObtener and logged first.
     */
    public void obtenerHistorial(int ultimo_uid, int fi, int ff){
        Log.e(TAG, "obtenerHistorial: "+ultimo_uid+"   "+fi +"   "+ff );
        ApiKtaxi.OnHistorial onHistorial = retrofit.create(ApiKtaxi.OnHistorial.class);
        Call<ArrayList<Historial>> historias = onHistorial.historialObtener(ultimo_uid,fi,ff);

        historias.enqueue(new Callback<ArrayList<Historial>>() {
            @Override
            public void onResponse(Call<ArrayList<Historial>> call, Response<ArrayList<Historial>> response) {
                ArrayList<Historial> listHistorial = response.body();
                Log.e(TAG, "onResponse: "+listHistorial );
            }

            @Override
            public void onFailure(Call<ArrayList<Historial>> call, Throwable t) {
                // Network errors and response parsing failures arrive here and are only logged.
                Log.e(TAG, "onFailure: "+t );
            }
        });
    }
}
