/*
 * Fetches promotional components from the server and marks them as seen, each through an
 * asynchronous Retrofit call built from the inherited retrofit instance. Each of the three methods
 * maps its outcome onto its own listener. The listener gets response(...) with the parsed body, or
 * error(...) with the same fixed Spanish message when the body is null and when the request fails
 * in transport. The body is handed over without checking any field inside it, so the listener must
 * interpret it.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.modelo.ComponentePublicitario;
import com.solnevel.conductor.modelo.ResponseApiComponente;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComponentePresenter extends Presenter {
    /**
     * Asks for the components of one city. The application id is sent first and idCiudad second,
     * which is the reverse of this method's own parameter order.
     */
    public void obtenerComponetesPublicitariosCiudad(int idCiudad, final ComponentePublicitarioListener componentePublicitarioListener) {
        retrofit.create(ApiKtaxi.ComponentesPublicitarios.class)
                .obtenerComponentesPublicitarioCiudad(VariablesGlobales.NUM_ID_APLICATIVO, idCiudad)
                .enqueue(new Callback<ComponentePublicitario>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ComponentePublicitario> call, Response<ComponentePublicitario> response) {
                        ComponentePublicitario eventoResponse = response.body();
                        if (eventoResponse != null) {
                            componentePublicitarioListener.response(eventoResponse);
                        } else {
                            componentePublicitarioListener.error("no se logró obtener los eventos correctamente.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ComponentePublicitario> call, Throwable t) {
                        componentePublicitarioListener.error("no se logró obtener los eventos correctamente.");
                    }
                });
    }

    /**
     * The service receives app id, idTipo, idUsuario, idCiudad, idUltimaVisita and cantidad in
     * that order, which differs from this parameter list, so a change to either list must keep the
     * two matched. No value is range-checked here, so zero or negative counts go to the server as
     * they are.
     */
    public void obtenerComponentes(int idUsuario, int idTipo, int idCiudad, int idUltimaVisita, int cantidad, final ObtenerComponentesListener obtenerComponentesListener) {
        retrofit.create(ApiKtaxi.ComponentesPublicitarios.class)
                .obtenerComponentes(VariablesGlobales.NUM_ID_APLICATIVO, idTipo, idUsuario, idCiudad, idUltimaVisita, cantidad)
                .enqueue(new Callback<RespuestaComponente>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<RespuestaComponente> call, Response<RespuestaComponente> response) {
                        // A null body comes from a non-2xx status or an empty reply. Both end in
                        // error(...) with the same text that the transport-failure path sends.
                        RespuestaComponente componentesResponse = response.body();
                        if (componentesResponse != null) {
                            obtenerComponentesListener.response(componentesResponse);
                        } else {
                            obtenerComponentesListener.error("no se logró obtener los eventos correctamente.");
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaComponente> call, Throwable t) {
                        obtenerComponentesListener.error("no se logró obtener los eventos correctamente.");

                    }
                });
    }

    /**
     * Unlike the other two methods, this call sends no application id. tipoUsuario is forwarded as
     * a free string without validation.
     */
    public void marcarComponenteComoLeido(int idComponente, int idUsuario, int idCiudad, String tipoUsuario, final ComponenteListener eventoListener) {
        retrofit.create(ApiKtaxi.ComponentesPublicitarios.class)
                .marcarComponenteComoVisto(idComponente, idUsuario, idCiudad, tipoUsuario)
                .enqueue(new Callback<ResponseApiComponente>() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(Call<ResponseApiComponente> call, Response<ResponseApiComponente> response) {
                        ResponseApiComponente eventoResponse = response.body();
                        // Any parsed reply counts as success, even one whose contents report a
                        // problem, because no field of ResponseApiComponente is inspected.
                        if (eventoResponse != null) {
                            eventoListener.response(eventoResponse);
                        } else {
                            eventoListener.error("no se logró obtener los eventos correctamente.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiComponente> call, Throwable t) {
                        eventoListener.error("no se logró obtener los eventos correctamente.");
                    }
                });
    }

    /**
     * Callback for obtenerComponetesPublicitariosCiudad; one of its two methods runs per request.
     */
    public interface ComponentePublicitarioListener {
        void response(ComponentePublicitario componentePublicitarioResponse);

        void error(String message);
    }

    /**
     * Callback for obtenerComponentes, which receives the RespuestaComponente body as parsed.
     */
    public interface ObtenerComponentesListener {
        void response(RespuestaComponente componentesResponse);

        void error(String message);
    }

    /**
     * Callback for marcarComponenteComoLeido.
     */
    public interface ComponenteListener {
        void response(ResponseApiComponente eventoResponse);

        void error(String message);
    }
}
