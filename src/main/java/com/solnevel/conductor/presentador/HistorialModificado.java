/*
 * Asks the server, asynchronously, for counts and pages of a user's past ride requests and
 * purchases, and returns each result through the OnComunicacionHistorial listener given at
 * construction. Every public method follows the same path: call cambioIpPresenter with
 * IP_SERVICIOS_SOCKET, build the API proxy from the inherited retrofit, enqueue the call, and
 * report from the callback. Count methods read the "registros" field from a raw JSON body and
 * report -1 for any kind of failure. Page methods pass the list Retrofit parsed, or null with year
 * and month 0 on failure. Nothing is returned directly, so callers must wait for the listener to
 * receive the answer.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionHistorial;
import com.solnevel.conductor.modelo.ItemHistorialCompras;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistorialModificado extends Presenter {
    /**
     * Receives every result of this presenter and is never null-checked, so a non-null listener
     * must be passed to the constructor.
     */
    private OnComunicacionHistorial onComunicacionHistorial;
    Call<ResponseBody> call;

    public HistorialModificado(OnComunicacionHistorial onComunicacionHistorial) {
        this.onComunicacionHistorial = onComunicacionHistorial;
    }

    /**
     * Funcion para obtener cuantos historial recuperado anio - mes
     *
     * @param idUsuario
     * @param anio
     * @param mesIndice
     * @param tipo
     */
    public void cuantosPorAnioMes(final int idUsuario, final int anio, final int mesIndice, final int tipo) {
        // Called before retrofit.create on the next line, so the proxy is built only after the
        // presenter has been pointed at IP_SERVICIOS_SOCKET.
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        retrofit.create(ApiKtaxi.HistoialSolicitudesCliente.class).cuantosPorAnioMes(idUsuario, anio, mesIndice, tipo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // Reads the whole body as text; string() can throw IOException if the
                        // stream breaks, and the catch below turns that into -1.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Example: a body of {"registros":7} reports 7 with the same anio and
                        // mesIndice that were requested, so the listener can match overlapping
                        // replies to their months; a body without the key reports -1.
                        if (jsonObject.has("registros"))
                            onComunicacionHistorial.respuestaCuantosPorAnioMes(jsonObject.getInt("registros"), anio, mesIndice);
                        else
                            onComunicacionHistorial.respuestaCuantosPorAnioMes(-1, anio, mesIndice);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a non-integer "registros" also ends here, giving the
                        // same -1 result as a missing key.
                        onComunicacionHistorial.respuestaCuantosPorAnioMes(-1, anio, mesIndice);

                    }
                } else {
                    // Any status other than 200, such as 404 or 500, also reports -1, so -1 is the
                    // only failure value and a real count of 0 remains distinguishable.
                    onComunicacionHistorial.respuestaCuantosPorAnioMes(-1, anio, mesIndice);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellation arrive here and report -1, with the requested
                // year and month still echoed back.
                onComunicacionHistorial.respuestaCuantosPorAnioMes(-1, anio, mesIndice);

            }
        });
    }

    /**
     * Funcion para obtener historial por anio - mes
     *
     * @param idUsuario
     * @param anio
     * @param mesIndice
     * @param tipo
     * @param inicio
     * @param cantidad
     */
    public void obtenerPorAnioMes(int idUsuario, final int anio, final int mesIndice, int tipo, int inicio, int cantidad) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        // Retrofit's converter turns the JSON array into ItemHistorialSolicitud objects, so no
        // manual JSON handling is needed; inicio and cantidad are forwarded unchanged for paging.
        retrofit.create(ApiKtaxi.HistoialSolicitudesCliente.class).obtenerPorAnioMes(idUsuario, anio, mesIndice, tipo, inicio, cantidad).enqueue(new Callback<ArrayList<ItemHistorialSolicitud>>() {
            @Override
            public void onResponse(Call<ArrayList<ItemHistorialSolicitud>> call, Response<ArrayList<ItemHistorialSolicitud>> response) {
                if (response.code() == 200) {
                    ArrayList<ItemHistorialSolicitud> lista = response.body();
                    // On success the parsed list goes to the listener together with the requested
                    // year and month.
                    onComunicacionHistorial.respuestaObtenerPorAnioMes(lista, anio, mesIndice);
                } else {
                    // Failure reports null with year 0 and month 0 instead of the requested
                    // values, so the listener must check for null before using the month values.
                    onComunicacionHistorial.respuestaObtenerPorAnioMes(null, 0, 0);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ItemHistorialSolicitud>> call, Throwable t) {
                onComunicacionHistorial.respuestaObtenerPorAnioMes(null, 0, 0);
            }
        });
    }


    /**
     * funcion para obtener cuantos historial hay
     *
     * @param idUsuario
     */
    public void obtenerCuantosTotal(int idUsuario) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        // Uses the OnHistorial interface rather than HistoialSolicitudesCliente; this total takes
        // only idUsuario, with no year, month or type filter.
        retrofit.create(ApiKtaxi.OnHistorial.class).historialCuantos(idUsuario).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Same rules as the monthly count: {"registros":42} reports 42, and a
                        // missing key, bad JSON, non-200 status or network failure reports -1.
                        if (jsonObject.has("registros"))
                            onComunicacionHistorial.totalHistoricoSolicitud(jsonObject.getInt("registros"));
                        else
                            onComunicacionHistorial.totalHistoricoSolicitud(-1);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        onComunicacionHistorial.totalHistoricoSolicitud(-1);

                    }
                } else {
                    onComunicacionHistorial.totalHistoricoSolicitud(-1);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onComunicacionHistorial.totalHistoricoSolicitud(-1);

            }
        });
    }

    // ====================================================================== COMPRAS

    public void cuantosPorAnioMesCompras(final int idUsuario, final int anio, final int mesIndice, final int tipo) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        // Purchase counterpart of cuantosPorAnioMes: it keeps the same -1 rule and echoes the year
        // and month, but reports through respuestaCuantosPorAnioMesCompras.
        retrofit.create(ApiKtaxi.HistoialSolicitudesCliente.class).obtenerCuantosHistorialCompras(idUsuario, anio, mesIndice, tipo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("registros"))
                            onComunicacionHistorial.respuestaCuantosPorAnioMesCompras(jsonObject.getInt("registros"), anio, mesIndice);
                        else
                            onComunicacionHistorial.respuestaCuantosPorAnioMesCompras(-1, anio, mesIndice);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        onComunicacionHistorial.respuestaCuantosPorAnioMesCompras(-1, anio, mesIndice);

                    }
                } else {
                    onComunicacionHistorial.respuestaCuantosPorAnioMesCompras(-1, anio, mesIndice);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onComunicacionHistorial.respuestaCuantosPorAnioMesCompras(-1, anio, mesIndice);

            }
        });
    }


    /**
     * Purchase counterpart of obtenerPorAnioMes: the items are ItemHistorialCompras, and failure
     * reports null, 0, 0 through respuestaObtenerPorAnioMesCompras.
     */
    public void obtenerPorAnioMesCompras(int idUsuario, final int anio, final int mesIndice, int tipo, int inicio, int cantidad) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        retrofit.create(ApiKtaxi.HistoialSolicitudesCliente.class).obtenerPorAnioMesCompras(idUsuario, anio, mesIndice, tipo, inicio, cantidad).enqueue(new Callback<ArrayList<ItemHistorialCompras>>() {
            @Override
            public void onResponse(Call<ArrayList<ItemHistorialCompras>> call, Response<ArrayList<ItemHistorialCompras>> response) {
                if (response.code() == 200) {
                    ArrayList<ItemHistorialCompras> lista = response.body();
                    onComunicacionHistorial.respuestaObtenerPorAnioMesCompras(lista, anio, mesIndice);
                } else {
                    onComunicacionHistorial.respuestaObtenerPorAnioMesCompras(null, 0, 0);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ItemHistorialCompras>> call, Throwable t) {
                onComunicacionHistorial.respuestaObtenerPorAnioMesCompras(null, 0, 0);
            }
        });
    }


    /**
     * funcion para obtener cuantos historial hay de compras
     *
     * @param idUsuario
     */
    public void obtenerCuantosTotalCompras(int idUsuario) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        // Total purchase count from the OnHistorial interface; it reports -1 on every kind of
        // failure, through totalHistoricoSolicitudCompras.
        retrofit.create(ApiKtaxi.OnHistorial.class).historialCuantosCompras(idUsuario).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("registros"))
                            onComunicacionHistorial.totalHistoricoSolicitudCompras(jsonObject.getInt("registros"));
                        else
                            onComunicacionHistorial.totalHistoricoSolicitudCompras(-1);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        onComunicacionHistorial.totalHistoricoSolicitudCompras(-1);

                    }
                } else {
                    onComunicacionHistorial.totalHistoricoSolicitudCompras(-1);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onComunicacionHistorial.totalHistoricoSolicitudCompras(-1);
            }
        });
    }
}
