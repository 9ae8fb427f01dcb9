/*
 * Loads a driver's data for a trip and submits trip ratings, as three asynchronous Retrofit calls
 * on the inherited retrofit instance. obtenerDatosTaxi forwards any non-null body. The two rating
 * methods also require getError() to be 0 before calling onResponse, and otherwise signal
 * onException with no message. None of these requests include the application id. Every transport
 * failure prints its stack trace before notifying the listener.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ResponseDatosConductor;
import com.solnevel.conductor.modelo.ResponseValorar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatosConductorPresenter extends Presenter {

    /**
     * The four ids are forwarded in this same order. No field of the returned
     * ResponseDatosConductor is checked before it reaches the listener.
     */
    public void obtenerDatosTaxi(int idUsuario, int idTaxi, int idCiudad, int idSolicitud, final DatosTaxiListener datosTaxiListener) {
        retrofit.create(ApiKtaxi.DatosConductor.class)
                .obtenerDatosConductor(idUsuario, idTaxi, idCiudad, idSolicitud)
                .enqueue(new Callback<ResponseDatosConductor>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseDatosConductor> call, Response<ResponseDatosConductor> response) {
                        ResponseDatosConductor datosConductorResponse = response.body();
                        if (datosConductorResponse != null) {
                            datosTaxiListener.onResponse(datosConductorResponse);
                        } else {
                            // A null body (non-2xx status or empty reply) gets the same text as a
                            // transport failure, so the listener cannot tell them apart.
                            datosTaxiListener.onError("No se logró obtener datos");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDatosConductor> call, Throwable t) {
                        t.printStackTrace();
                        datosTaxiListener.onError("No se logró obtener datos");
                    }
                });
    }

    //Realiza la valoracion de la solicitud realizada No puede ser par compra
    public void valorarConductor(int idSolicitud, int valoracion, String observacion, final ValorarConductorListener valorarConductorListener) {
        // valoracion and observacion are sent as they are; no range or empty-string check happens
        // here.
        retrofit.create(ApiKtaxi.ValorarSolicitud.class)
                .valorarSolicitud(idSolicitud, valoracion, observacion)
                .enqueue(new Callback<ResponseValorar>() {

                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseValorar> call, Response<ResponseValorar> response) {
                        ResponseValorar valorarConductorResponse = response.body();
                        if (valorarConductorResponse != null) {
                            // Worked case: getError() 0 goes to onResponse; any other value, such
                            // as 1, goes to onException with no message, the same result as a null
                            // body.
                            if (valorarConductorResponse.getError() == 0) {
                                valorarConductorListener.onResponse(valorarConductorResponse);
                            } else {
                                valorarConductorListener.onException();
                            }
                        } else {
                            valorarConductorListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseValorar> call, Throwable t) {
                        t.printStackTrace();
                        valorarConductorListener.onException();
                    }
                });
    }

    /**
     * The service receives idSolicitud, observacion, idCompra, which is not this method's
     * parameter order (idSolicitud, idCompra, observacion), so swapping arguments here must
     * respect the service's order.
     */
    public void valorarConductorCompra(int idSolicitud, int idCompra, String observacion, final ValorarConductorCompraListener valorarConductorListener) {
        retrofit.create(ApiKtaxi.ValorarSolicitud.class)
                .valorarCompra(idSolicitud, observacion, idCompra)
                .enqueue(new Callback<ResponseValorar>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseValorar> call, Response<ResponseValorar> response) {
                        ResponseValorar valorarConductorCompraResponse = response.body();
                        if (valorarConductorCompraResponse != null) {
                            // The same getError() rule as valorarConductor applies, so both rating
                            // paths treat any nonzero value as failure.
                            if (valorarConductorCompraResponse.getError() == 0) {
                                valorarConductorListener.onResponse(valorarConductorCompraResponse);
                            } else {
                                valorarConductorListener.onException();
                            }
                        } else {
                            valorarConductorListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseValorar> call, Throwable t) {
                        t.printStackTrace();
                        valorarConductorListener.onException();
                    }
                });
    }

    //Mensaje cuando carga los datos
    public interface DatosTaxiListener {
        /**
         * Receives the driver data body exactly as parsed.
         */
        void onResponse(ResponseDatosConductor datosConductorResponse);

        void onError(String mensaje);
    }

    /**
     * Callback for valorarConductor; onResponse only sees bodies whose getError() was 0.
     */
    public interface ValorarConductorListener {
        void onResponse(ResponseValorar valorarConductorResponse);

        void onException();

        void onError(String message);
    }

    /**
     * Callback for valorarConductorCompra. It receives the same ResponseValorar type as the plain
     * rating, under the same success rule.
     */
    public interface ValorarConductorCompraListener {
        void onResponse(ResponseValorar valorarConductorCompraResponse);

        void onException();

        void onError(String message);
    }
}
