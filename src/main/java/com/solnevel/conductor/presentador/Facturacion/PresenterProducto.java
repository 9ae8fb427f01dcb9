/*
 * Requests the product data for a company and user pair and forwards the result to the
 * OnComunicacionProducto listener given at construction. The enqueued call runs in the background.
 * Its callback delivers either the Producto body on status 200 or null on any other status or a
 * failed call, so callers get one respuestaProducto call per request and must check for null.
 */
package com.solnevel.conductor.presentador.Facturacion;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.Facturacion.OnComunicacionProducto;
import com.solnevel.conductor.modelo.Facturacion.Producto;
import com.solnevel.conductor.presentador.Presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterProducto extends Presenter {
    private OnComunicacionProducto onComunicacionProducto;

    public PresenterProducto(OnComunicacionProducto onComunicacionProducto) {
        this.onComunicacionProducto = onComunicacionProducto;
    }

    public void consultarFacProducto(int idEmpresa, int idUsuario) {
        retrofit.create(ApiKtaxi.OnComunicacionFacProducto.class).facProducto(
                idEmpresa, idUsuario
        ).enqueue(new Callback<Producto>() {
            @Override
            public void onResponse(Call<Producto> call, Response<Producto> response) {
                if (response.code() == 200) {
                    Producto r = response.body();
                    onComunicacionProducto.respuestaProducto(r);
                }else {
                    onComunicacionProducto.respuestaProducto(null);
                }
            }

            @Override
            public void onFailure(Call<Producto> call, Throwable t) {
                onComunicacionProducto.respuestaProducto(null);
            }
        });

    }
}
