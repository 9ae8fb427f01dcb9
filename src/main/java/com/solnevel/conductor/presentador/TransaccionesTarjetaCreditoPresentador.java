/*
 * Asks the server for one page of an account's movement records in a date range and hands the
 * result to an OnComunicacionMovimientos listener. All arguments of consultarMovimientos go
 * unchanged to the consultar_movimientos endpoint. The callback reports the ConsultarMovimientos
 * body on HTTP 200, or null for any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ConsultarMovimientos;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransaccionesTarjetaCreditoPresentador extends Presenter {
    private static final String TAG = TransaccionesTarjetaCreditoPresentador.class.getName();
    OnComunicacionMovimientos onComunicacionMovimientos;
    public TransaccionesTarjetaCreditoPresentador(OnComunicacionMovimientos onComunicacionMovimientos) {
        this.onComunicacionMovimientos= onComunicacionMovimientos;
    }

    /**
     * Nothing here checks the arguments, so a malformed date string or paging value shows up only
     * as a non-200 reply or a failure, that is, as null.
     */
    public void consultarMovimientos(int idCuenta, String fechaInicio, String fechaFin, String tipo, int pagina, int tamano, int tipoProcedencia, int idRegistro) {
        retrofit.create(ApiKtaxi.ComponentesContables.class).consultar_movimientos(
                idCuenta, fechaInicio, fechaFin, tipo, pagina, tamano, tipoProcedencia, idRegistro
        ).enqueue(new Callback<ConsultarMovimientos>() {
            @Override
            public void onResponse(Call<ConsultarMovimientos> call, Response<ConsultarMovimientos> response) {
                if(response.code()==200){
                    ConsultarMovimientos r = response.body();
                    onComunicacionMovimientos.respuestaConsultarMovimientos(r);
                }else {
                    onComunicacionMovimientos.respuestaConsultarMovimientos(null);
                }
            }

            @Override
            public void onFailure(Call<ConsultarMovimientos> call, Throwable t) {
                onComunicacionMovimientos.respuestaConsultarMovimientos(null);
            }
        });

    }

    /**
     * Implemented by the caller; it gets one call per consultarMovimientos request, with null
     * meaning no usable result.
     */
    public interface OnComunicacionMovimientos {
        void respuestaConsultarMovimientos(ConsultarMovimientos consultarMovimientos);
    }
}
