/*
 * Requests a route between two points and turns it into decoded geometry for a listener.
 * consultarProveedorMapa sends origin, destination and time with two fixed strings and queues the
 * call. On HTTP 200 it walks the HereMap reply to the first route's first section and passes
 * DecodeHereMap's result for that polyline string to the listener. A missing route or section, a
 * non-200 status or a failed call each yield null.
 */
package com.solnevel.conductor.presentador;

import android.util.Log;

import com.solnevel.conductor.extras.DecodeHereMap;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionProveedorMapa;
import com.solnevel.conductor.modelo.HereMap;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterProveedorMapa extends Presenter {

    private OnComunicacionProveedorMapa onComunicacionProveedorMapa;

    public PresenterProveedorMapa(OnComunicacionProveedorMapa onComunicacionProveedorMapa) {
        this.onComunicacionProveedorMapa = onComunicacionProveedorMapa;
    }

    public void consultarProveedorMapa(String origen, String destino, String fecha){
        // origen, destino and fecha are passed through unchanged, with the two fixed strings
        // placed between them.
        retrofit.create(ApiKtaxi.OnComunicacionProveedorMapa.class)
                .proveedorMapa(
                        origen,
                        destino,
                        "any",
                        fecha,
                        "polyline"
                ).enqueue(new Callback<HereMap>() {
            @Override
            public void onResponse(Call<HereMap> call, Response<HereMap> response) {
                Log.e("TRAZADO HERE MAP >>>",response.toString());
                if(response.code()==200){
                    HereMap data = response.body();
                    // A 200 reply without a body returns here without calling the listener, unlike
                    // every other outcome.
                    if(data == null) return;
                    List<HereMap.Routes> r = data.getRoutes();
                    // If there are no routes or no sections, the listener gets a null reply.
                    if(r == null || r.isEmpty()){
                        onComunicacionProveedorMapa.respuestaProveedorMapa(null);
                        return;
                    }
                    // Only the first route and, below, its first section are used; with two routes
                    // of three sections each, five of the six sections are ignored.
                    HereMap.Routes rr = r.get(0);
                    List<HereMap.Section> s = rr.getSections();
                    if(s == null || s.isEmpty()){
                        onComunicacionProveedorMapa.respuestaProveedorMapa(null);
                        return;
                    }
                    HereMap.Section sr = s.get(0);
                    String p = sr.getPolyline();
                    DecodeHereMap decodePolyLines = new  DecodeHereMap();
                    onComunicacionProveedorMapa.respuestaProveedorMapa(decodePolyLines.decode(p));
                }else{
                    onComunicacionProveedorMapa.respuestaProveedorMapa(null);
                }
            }

            @Override
            public void onFailure(Call<HereMap> call, Throwable t) {
                onComunicacionProveedorMapa.respuestaProveedorMapa(null);
            }
        });
    }
}
