/*
 * Loads the billing payment-type data for a company and user pair and reports it to the
 * OnComunicacionTipoFormaPagoFacturacion listener given at construction. Success and failure go
 * through the same respuestaFormaPagoFacturacion method: a TipoFormaPagoFacturacion body on HTTP
 * 200, null otherwise.
 */
package com.solnevel.conductor.presentador.Facturacion;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.Facturacion.OnComunicacionTipoFormaPagoFacturacion;
import com.solnevel.conductor.modelo.Facturacion.TipoFormaPagoFacturacion;
import com.solnevel.conductor.presentador.Presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterTipoFormaPagoFacturacion extends Presenter {
    private OnComunicacionTipoFormaPagoFacturacion onComunicacionTipoFormaPagoFacturacion;

    public PresenterTipoFormaPagoFacturacion(OnComunicacionTipoFormaPagoFacturacion onComunicacionTipoFormaPagoFacturacion) {
        this.onComunicacionTipoFormaPagoFacturacion = onComunicacionTipoFormaPagoFacturacion;
    }

    /**
     * Returns immediately; the result arrives later through the listener, on whichever thread the
     * shared Retrofit instance uses for callbacks (the main thread by default on Android).
     */
    public void consultarTipoFormaPagoFacturacion(int idEmpresa, int idUsuario) {
        retrofit.create(ApiKtaxi.OnComunicacionConsultarFormaPagoFacturacion.class).consultarFormaPagoFacturacion(
                idEmpresa, idUsuario
        ).enqueue(new Callback<TipoFormaPagoFacturacion>() {
            @Override
            public void onResponse(Call<TipoFormaPagoFacturacion> call, Response<TipoFormaPagoFacturacion> response) {
                if (response.code() == 200) {
                    TipoFormaPagoFacturacion r = response.body();
                    onComunicacionTipoFormaPagoFacturacion.respuestaFormaPagoFacturacion(r);
                }else {
                    onComunicacionTipoFormaPagoFacturacion.respuestaFormaPagoFacturacion(null);
                }
            }

            // Network errors and response conversion failures land here and are reported exactly
            // like a non-200 status, as null.
            @Override
            public void onFailure(Call<TipoFormaPagoFacturacion> call, Throwable t) {
                onComunicacionTipoFormaPagoFacturacion.respuestaFormaPagoFacturacion(null);
            }
        });

    }
}
