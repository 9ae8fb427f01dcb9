/*
 * Requests a password recovery for a user name and reports the server's message, or null, to the
 * listener given to the constructor. Before building the service it calls cambioIpPresenter with
 * the socket services address. The request always carries VariablesGlobales.NUM_ID_APLICATIVO as
 * the application id.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarContrasenia;
import com.solnevel.conductor.modelo.MensajeGenerico;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecuperarContraseniaPresentador extends Presenter {

    private OnComunicacionRecuperarContrasenia recuperarContraseniaListener;

    public RecuperarContraseniaPresentador(OnComunicacionRecuperarContrasenia recuperarContraseniaListener){
        this.recuperarContraseniaListener = recuperarContraseniaListener;
    }

    public void recuperarContraseniaUsuario(final String user){
        // This must run before retrofit.create, so that whatever it changes for
        // IP_SERVICIOS_SOCKET is in place when the service object is built.
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        ApiKtaxi.OnRecuperarContrasenia onRecuperarContrasenia = retrofit.create(ApiKtaxi.OnRecuperarContrasenia.class);
        Call<MensajeGenerico> call = onRecuperarContrasenia.recuperarContrasenia(user,VariablesGlobales.NUM_ID_APLICATIVO);
        call.enqueue(new Callback<MensajeGenerico>() {
            @Override
            public void onResponse(Call<MensajeGenerico> call, Response<MensajeGenerico> response) {
                // No status check is made here. Retrofit returns a null body for non-2xx
                // responses, so the listener gets null both for an error status and, through
                // onFailure, for a transport failure.
                MensajeGenerico mensajeGenerico = response.body();
                recuperarContraseniaListener.confirmacionCambioContrasenia(mensajeGenerico);
            }

            @Override
            public void onFailure(Call<MensajeGenerico> call, Throwable t) {
                recuperarContraseniaListener.confirmacionCambioContrasenia(null);
            }
        });

    }
}
