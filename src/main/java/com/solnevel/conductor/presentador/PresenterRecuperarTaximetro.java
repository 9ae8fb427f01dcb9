/*
 * Sends the data used to recover taximeter values and returns the server's answer to a listener.
 * recuperarDatosTaximetro forwards twelve values to the service from the inherited retrofit client
 * and queues the call. They are ids, two latitude and longitude pairs, a text, a flag and a date
 * string. The constructor's listener receives the RecuperarTaximetro body on HTTP 200 and null
 * otherwise.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarTaximetro;
import com.solnevel.conductor.modelo.RecuperarTaximetro;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterRecuperarTaximetro extends Presenter {
    private OnComunicacionRecuperarTaximetro onComunicacionRecuperarTaximetro;

    public PresenterRecuperarTaximetro(OnComunicacionRecuperarTaximetro onComunicacionRecuperarTaximetro) {
        this.onComunicacionRecuperarTaximetro = onComunicacionRecuperarTaximetro;
    }

    /**
     * Arguments go out in exactly this order. Neighbouring ints and the two coordinate pairs share
     * types, so swapping them compiles and sends the wrong values without any error.
     */
    public void recuperarDatosTaximetro(int idConductor, int idEmpresa, int idTaximetro, int idSolicitud, double latitud, double longitud, String info, int idUsuario, boolean estado, double latitud2, double longitud2, String fecha) {
        retrofit.create(ApiKtaxi.OnComunicacionRecuperacionTaximetro.class)
                .resultadoRecuperarTaximetro(
                        idConductor,
                        idEmpresa,
                        idTaximetro,
                        idSolicitud,
                        latitud,
                        longitud,
                        info,
                        idUsuario,
                        estado,
                        latitud2,
                        longitud2,
                        fecha
                ).enqueue(new Callback<RecuperarTaximetro>() {
            @Override
            public void onResponse(Call<RecuperarTaximetro> call, Response<RecuperarTaximetro> response) {
                // Any status other than 200 reaches the listener as null, the same as a network
                // failure, so the listener cannot tell the two apart.
                if(response.code()==200){
                    RecuperarTaximetro data = response.body();
                    onComunicacionRecuperarTaximetro.respuestaRecuperarTaximetro(data);
                }else{
                    onComunicacionRecuperarTaximetro.respuestaRecuperarTaximetro(null);
                }
            }

            @Override
            public void onFailure(Call<RecuperarTaximetro> call, Throwable t) {
                onComunicacionRecuperarTaximetro.respuestaRecuperarTaximetro(null);
            }
        });
    }
}
