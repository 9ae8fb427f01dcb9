/*
 * Sends three block-related requests for a user through one shared listener.
 * enviarVisualizacionBloqueo reports that a block was viewed, consultarBloqueo asks for a user's
 * blocks, and desbloquear removes a block by id. Each call runs asynchronously on a service built
 * from the inherited retrofit instance. A 200 response forwards the body to the matching listener
 * method, and other statuses or failures forward null. consultarBloqueo also echoes back the
 * caller's tipo value.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionVisualizacionBloqueo;
import com.solnevel.conductor.modelo.ResponseApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenterVisualizacionBloqueo extends Presenter{

    /**
     * Single listener with one method per operation here. It is set in the constructor and shared
     * by all three requests.
     */
    OnComunicacionVisualizacionBloqueo onComunicacionVisualizacionBloqueo;

    public PresenterVisualizacionBloqueo(OnComunicacionVisualizacionBloqueo onComunicacionVisualizacionBloqueo) {
        this.onComunicacionVisualizacionBloqueo=onComunicacionVisualizacionBloqueo;
    }

    /**
     * The user id and block id are passed to the service method enviarVisualizacionCancelacion,
     * and the answer goes to respuestaVisualizacionBloqueo.
     */
    public void enviarVisualizacionBloqueo(int idUsuario, int idBloqueo)
    {

        final ApiKtaxi.OnComunicacionVistaBloqueo onComunicacionVistaBloqueo = retrofit.create(ApiKtaxi.OnComunicacionVistaBloqueo.class);
        final Call<ResponseApi> responseApiCall = onComunicacionVistaBloqueo.enviarVisualizacionCancelacion(idUsuario,idBloqueo);

        responseApiCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                // If response were null no listener method would run at all, so the caller would
                // get neither a body nor a null.
                if (response != null) {
                    if (response.code() == 200) {
                        ResponseApi responseApi = response.body();
                        onComunicacionVisualizacionBloqueo.respuestaVisualizacionBloqueo(responseApi);
                    }else{
                        onComunicacionVisualizacionBloqueo.respuestaVisualizacionBloqueo(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionVisualizacionBloqueo.respuestaVisualizacionBloqueo(null);
            }
        });
    }

    /**
     * tipo is not sent to the server. It is captured by the callback and returned unchanged with
     * the result, including on failure, so the caller can tell which query an answer belongs to.
     */
    public void consultarBloqueo(int idUsuario, final int tipo)
    {
        final ApiKtaxi.OnComunicacionConsultarBloqueo onComunicacionConsultarBloqueo= retrofit.create(ApiKtaxi.OnComunicacionConsultarBloqueo.class);
        final Call<ResponseApi> responseApiCall = onComunicacionConsultarBloqueo.consultarBloqueo(idUsuario);
        responseApiCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                if (response != null) {
                    if (response.code() == 200) {
                        ResponseApi responseApi = response.body();
                        onComunicacionVisualizacionBloqueo.respuestaConsultarBloqueo(responseApi,tipo);
                    }else{
                        onComunicacionVisualizacionBloqueo.respuestaConsultarBloqueo(null,tipo);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionVisualizacionBloqueo.respuestaConsultarBloqueo(null,tipo);
            }
        });
    }

    /**
     * Sends only the block id. The outcome is reported through respuestaDesbloquear: the body on
     * 200, null otherwise.
     */
    public void desbloquear(int idBloqueo)
    {
        ApiKtaxi.OnComunicacionDesbloquear onComunicacionDesbloquear= retrofit.create(ApiKtaxi.OnComunicacionDesbloquear.class);
        Call<ResponseApi> responseApiCall = onComunicacionDesbloquear.desbloquear(idBloqueo);

        responseApiCall.enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                if (response != null) {
                    if (response.code() == 200) {
                        final ResponseApi responseApi = response.body();
                        onComunicacionVisualizacionBloqueo.respuestaDesbloquear(responseApi);
                    }else{
                        onComunicacionVisualizacionBloqueo.respuestaDesbloquear(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                onComunicacionVisualizacionBloqueo.respuestaDesbloquear(null);
            }
        });

    }

}
