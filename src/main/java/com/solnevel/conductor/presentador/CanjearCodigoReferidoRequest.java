/*
 * Wraps three asynchronous calls to the referral-code service: looking up a code, registering a
 * code for a user, and listing a user's codes. Each method builds the service interface from the
 * retrofit instance inherited from Presenter and sends its arguments with
 * VariablesGlobales.NUM_ID_APLICATIVO appended. It then reports back through its own listener
 * interface. Each request ends in exactly one of onSuccess or onException. Because onException
 * carries no detail, the caller cannot tell a missing body from a network failure.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ResponseListarCodigosReferido;
import com.solnevel.conductor.modelo.Respuesta;
import com.solnevel.conductor.modelo.RespuestaConsultarCodigoReferido;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CanjearCodigoReferidoRequest extends Presenter {

    private static final String TAG = CanjearCodigoReferidoRequest.class.getName();

    /**
     * Fixed value sent as the first argument of every listarCodigos request. It is public and
     * final, so other code can read it but not change it.
     */
    public final int TIPO_CLIENTE = 2;

    /**
     * Returns as soon as the request is queued; validarListerner is called later from Retrofit's
     * callback, so callers must not expect a result when this method returns.
     */
    public void consultarCodigo(String codigo, final CodigoReferidoConsultaListerner validarListerner) {
        retrofit.create(ApiKtaxi.ICodigoReferido.class)
                .consultar(codigo, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<RespuestaConsultarCodigoReferido>() {
                    @Override
                    public void onResponse(Call<RespuestaConsultarCodigoReferido> call, Response<RespuestaConsultarCodigoReferido> response) {
                        RespuestaConsultarCodigoReferido respuesta = response.body();
                        // Retrofit gives a null body both for non-2xx HTTP statuses and for empty
                        // replies, so both cases go to onException instead of onSuccess.
                        if (respuesta != null) {
                            validarListerner.onSuccess(respuesta);
                        } else {
                            validarListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaConsultarCodigoReferido> call, Throwable t) {
                        validarListerner.onException();
                    }
                });
    }

    /**
     * Links idCodigo to idUsuario. Success here only means a Respuesta body was parsed; no field
     * inside it is checked, so the listener must read the body to know whether the registration
     * was accepted.
     */
    public void registrarCodigo(int idUsuario, int idCodigo, final CodigoReferidoListerner validarListerner) {
        retrofit.create(ApiKtaxi.ICodigoReferido.class)
                .registrar(idUsuario, idCodigo, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<Respuesta>() {
                    @Override
                    public void onResponse(Call<Respuesta> call, Response<Respuesta> response) {
                        Respuesta respuesta = response.body();
                        if (respuesta != null) {
                            validarListerner.onSuccess(respuesta);
                        } else {
                            validarListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta> call, Throwable t) {
                        validarListerner.onException();
                    }
                });
    }


    /**
     * Sends TIPO_CLIENTE, then idUsuario, then the application id, in that order, and forwards any
     * non-null ResponseListarCodigosReferido as it is.
     */
    public void listarCodigos(int idUsuario, final ListarCodigoReferidoListerner listarCodigoReferidoListerner) {
        retrofit.create(ApiKtaxi.ICodigoReferido.class)
                .listarCodigos(TIPO_CLIENTE, idUsuario, VariablesGlobales.NUM_ID_APLICATIVO)
                .enqueue(new Callback<ResponseListarCodigosReferido>() {
                    @Override
                    public void onResponse(Call<ResponseListarCodigosReferido> call, Response<ResponseListarCodigosReferido> response) {
                        ResponseListarCodigosReferido responseCodigosReferidoResponse = response.body();
                        if (responseCodigosReferidoResponse != null) {
                            listarCodigoReferidoListerner.onSuccess(responseCodigosReferidoResponse);
                        } else {
                            listarCodigoReferidoListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseListarCodigosReferido> call, Throwable t) {
                        listarCodigoReferidoListerner.onException();
                    }
                });
    }


    /**
     * Callback for registrarCodigo; exactly one of its two methods runs per request.
     */
    public interface CodigoReferidoListerner {
        void onSuccess(Respuesta respuesta);

        void onException();
    }

    /**
     * Callback for consultarCodigo, which receives the parsed lookup result or a bare failure
     * signal.
     */
    public interface CodigoReferidoConsultaListerner {
        void onSuccess(RespuestaConsultarCodigoReferido responseCodigosReferidoResponse);

        void onException();
    }

    public interface ListarCodigoReferidoListerner {
        void onSuccess(ResponseListarCodigosReferido responseCodigosReferidoResponse);

        void onException();
    }
}
