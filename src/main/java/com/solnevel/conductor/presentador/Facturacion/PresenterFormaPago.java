/*
 * Fetches the payment-method data for a company and user pair asynchronously and reports it to the
 * OnComunicacionFormaPago listener passed to the constructor. The listener receives the FormaPago
 * body on HTTP 200 and null on any other status or network failure, so it must treat null as "no
 * data".
 */
package com.solnevel.conductor.presentador.Facturacion;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.Facturacion.OnComunicacionFormaPago;
import com.solnevel.conductor.modelo.Facturacion.FormaPago;
import com.solnevel.conductor.presentador.Presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterFormaPago extends Presenter {
    private OnComunicacionFormaPago onComunicacionFormaPago;


    public PresenterFormaPago(OnComunicacionFormaPago onComunicacionFormaPago) {
        this.onComunicacionFormaPago = onComunicacionFormaPago;
    }

    public void consultarFacFormaPago(int idEmpresa, int idUsuario) {
        retrofit.create(ApiKtaxi.OnComunicacionFacFormaPago.class).facFormaPago(
                idEmpresa, idUsuario
        ).enqueue(new Callback<FormaPago>() {
            @Override
            public void onResponse(Call<FormaPago> call, Response<FormaPago> response) {
                // Only status 200 counts as success; any other code, including other 2xx ones,
                // goes down the null branch.
                if (response.code() == 200) {
                    FormaPago r = response.body();
                    onComunicacionFormaPago.respuestaFormaPago(r);
                }else {
                    onComunicacionFormaPago.respuestaFormaPago(null);
                }
            }

            @Override
            public void onFailure(Call<FormaPago> call, Throwable t) {
                onComunicacionFormaPago.respuestaFormaPago(null);

            }
        });

    }

}
