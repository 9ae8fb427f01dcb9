/*
 * Registers an invoice for a request on the server and passes the reply to a listener.
 * registrarFactura forwards the request, person, company and vehicle ids, plus an int valor and a
 * double costo, to resgistrarFactura on the service from the inherited retrofit client. It then
 * queues the call; the constructor's listener gets the ResponseApi body on HTTP 200, or null on
 * any other status or a failed call.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRegistrarFactura;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterRegistroFactura extends Presenter{
    private static final String TAG = PresenterRegistroFactura.class.getName();
    private OnComunicacionRegistrarFactura onComunicacionRegistrarFactura;

    public PresenterRegistroFactura(OnComunicacionRegistrarFactura onComunicacionRegistrarFactura) {
        this.onComunicacionRegistrarFactura = onComunicacionRegistrarFactura;
    }
    /**
     * valor is an int and costo a double, so only costo can carry a fractional amount. The four
     * leading ids are all ints and must keep this order.
     */
    public void registrarFactura(int idSolicitud,
                                 int idPersona,
                                 int idEmpresa,
                                 int idVehiculoEmpresa,
                                 int valor,
                                 double costo){
        retrofit.create(ApiKtaxi.OnComunicacionRegistrarFactura.class)
                .resgistrarFactura(
                        idSolicitud,
                        idPersona,
                        idEmpresa,
                        idVehiculoEmpresa,
                        valor,
                        costo
                ).enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                if(response.code()==200){
                    ResponseApi data = response.body();
                    onComunicacionRegistrarFactura.respuestaRegistrarFactura(data);
                }else{
                    onComunicacionRegistrarFactura.respuestaRegistrarFactura(null);
                }

            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionRegistrarFactura.respuestaRegistrarFactura(null);
            }
        });
    }
}
