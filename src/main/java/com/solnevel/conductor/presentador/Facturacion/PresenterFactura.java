/*
 * Sends one invoice request through the shared Retrofit instance inherited from Presenter and
 * hands the outcome to the OnComunicacionFactura listener given at construction. The listener
 * always gets the same cuenta back so it can match the reply to its account. On HTTP 200 it
 * receives the parsed body with the requested total; on any other status or a transport failure it
 * receives null with a total of 0.
 */
package com.solnevel.conductor.presentador.Facturacion;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.Facturacion.OnComunicacionFactura;
import com.solnevel.conductor.modelo.Facturacion.Factura;
import com.solnevel.conductor.presentador.Presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterFactura extends Presenter {

    private OnComunicacionFactura onComunicacionFactura;

    public PresenterFactura(OnComunicacionFactura onComunicacionFactura) {
        this.onComunicacionFactura = onComunicacionFactura;
    }

    /**
     * Only the id, customer and payment fields go to the server; cuenta and valor_total stay local
     * and are captured by the callback, so valor_total reaches the listener only on success.
     */
    public void generarFactura(final String cuenta, int idUsuario, int idEmpresa, int idServ, int idCurs, int idCliente, String nombre, String razon_social, String correo,
                       double valor_total, int id_tipo_forma_pago, String tel_contacto, String direccion, String referencia_pago, String observacion, String placa) {
        retrofit.create(ApiKtaxi.OnComunicacionFactura.class).factura(
                idUsuario, idEmpresa, idServ, idCurs, idCliente, nombre, razon_social, correo, valor_total, id_tipo_forma_pago, tel_contacto, direccion,
                referencia_pago, observacion, placa

        ).enqueue(new Callback<Factura>() {
            @Override
            public void onResponse(Call<Factura> call, Response<Factura> response) {
                // Only 200 counts as success; other 2xx codes take the null branch.
                if(response.code()==200){
                    Factura r = response.body();
                    onComunicacionFactura.respuestaFactura(r,valor_total,cuenta);
                }else {
                    onComunicacionFactura.respuestaFactura(null,0,cuenta);
                }
            }

            @Override
            public void onFailure(Call<Factura> call, Throwable t) {
                onComunicacionFactura.respuestaFactura(null,0,cuenta);
            }
        });

    }


}
