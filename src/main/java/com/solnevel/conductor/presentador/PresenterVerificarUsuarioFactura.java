/*
 * Asks the server to verify a user for an application and hands the outcome to a listener fixed at
 * construction. The call is asynchronous. Status 200 delivers the response body, and any other
 * status code or a failed request delivers null.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionVerificarUsuarioFactura;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterVerificarUsuarioFactura extends Presenter{

    private static final String TAG = PresenterVerificarUsuarioFactura.class.getName();
    /**
     * Package-private and assigned once in the constructor. Every callback of
     * verificarUsuarioFactura is routed through it.
     */
    OnComunicacionVerificarUsuarioFactura onComunicacionVerificarUsuarioFactura;
    public PresenterVerificarUsuarioFactura(OnComunicacionVerificarUsuarioFactura onComunicacionVerificarUsuarioFactura)
    {
        this.onComunicacionVerificarUsuarioFactura = onComunicacionVerificarUsuarioFactura;
    }

    /**
     * Sends the user id and application id and returns immediately. The result arrives later
     * through respuestaVerificarUsuarioFactura.
     */
    public void verificarUsuarioFactura(int idusuario, int idAplicativo)
    {
        ApiKtaxi.OnComunicacionVerificarUsuarioFactura apiVerificarUsuarioFactura= retrofit.create(ApiKtaxi.OnComunicacionVerificarUsuarioFactura.class);
        Call<ResponseApi> rVerificarUsuarioFactura= apiVerificarUsuarioFactura.verificarUsuarioFactura(idusuario,idAplicativo);

        rVerificarUsuarioFactura.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // Only 200 is treated as success. Redirect, client and server error codes all map
                // to null.
                if(response.code() == 200 ){

                    ResponseApi responseApi = response.body();
                    onComunicacionVerificarUsuarioFactura.respuestaVerificarUsuarioFactura(responseApi);
                }else {
                    onComunicacionVerificarUsuarioFactura.respuestaVerificarUsuarioFactura(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                // A network or conversion failure also yields null, which matches the non-200
                // case.
                onComunicacionVerificarUsuarioFactura.respuestaVerificarUsuarioFactura(null);
            }
        });
    }
}
