/*
 * Runs the map screen's server calls: traffic, driver rating, logout, password change, bulletins,
 * push registration, and taximeter configuration, start and finish. Each method enqueues one
 * asynchronous Retrofit call on the inherited retrofit. The result either goes to the
 * OnComunicacionMapa listener or is written to SharedPreferences through the stored Context, where
 * other code reads it later. Most methods first call cambioIpPresenter with IP_SERVICIOS_SOCKET.
 * The traffic, push and configuration methods do not, so they use whatever address the presenter
 * last held. Several callbacks report nothing for some outcomes, so callers cannot count on always
 * getting a reply.
 */
package com.solnevel.conductor.presentador;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.solnevel.conductor.extras.ExtraLog;
import com.solnevel.conductor.extras.MetodosValidacion;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.interfaces.ApiKtaxi;
import com.solnevel.conductor.interfaces.OnComunicacionMapa;
import com.solnevel.conductor.modelo.ConfiguracionesAdicionales;
import com.solnevel.conductor.modelo.DatosLogin;
import com.solnevel.conductor.modelo.DatosNotificacion;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.modelo.DatosTrafico;
import com.solnevel.conductor.modelo.PositionTrafico;
import com.solnevel.conductor.modelo.TokenMapa;
import com.solnevel.conductor.modelo.ValoracionConductor;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapaPresenter extends Presenter {

    private static final String TAG = MapaPresenter.class.getName();
    /**
     * Receives every screen-facing result and is never null-checked, so the constructor must
     * receive a non-null listener.
     */
    private OnComunicacionMapa MapaListener;
    /**
     * Used only to open SharedPreferences files (registrar_push, parametros_configuracion,
     * estadoBotonLibreOcupado) and to pass to storage helpers; pending callbacks keep it reachable
     * until they run.
     */
    private Context context;

    public MapaPresenter(OnComunicacionMapa mapaViewListener, Context context) {
        this.MapaListener = mapaViewListener;
        this.context = context;
    }

    /**
     * Sends the point's getLt and getLg. A reply with en == 1 sends getT to onResponse, en == -1
     * sends the server's getM text to error, and any other en value reports nothing. A null body,
     * as Retrofit gives for a non-2xx status, and a network failure both report the fixed traffic
     * error text.
     */
    public void obtenerTrafico (PositionTrafico p){
        // No cambioIpPresenter call comes first, so this request goes to the address the inherited
        // retrofit currently holds.
        retrofit.create(ApiKtaxi.Trafico.class).obtenerTrafico(p.getLt(), p.getLg())
                .enqueue(new Callback<DatosTrafico>() {
                    @Override
                    public void onResponse(Call<DatosTrafico> call, Response<DatosTrafico> response) {
                        DatosTrafico respuestaTrafico = response.body();
                        if (respuestaTrafico != null) {
                            if (respuestaTrafico.getEn() == 1) {
                                MapaListener.onResponse(respuestaTrafico.getT());
                            } else if (respuestaTrafico.getEn() == -1) {
                                MapaListener.error(respuestaTrafico.getM());
                            }
                        }else {
                            MapaListener.error("error al obtener trafico.");
                        }
                    }

                    @Override
                    public void onFailure(Call<DatosTrafico> call, Throwable t) {
                        MapaListener.error("error al obtener trafico.");
                    }
                });
    }

    /**
     * Funcion para obtener la valoracion del conductor
     * @param idUsuario id del conductor
     */
    public void obtenerValoracionConductor(int idUsuario) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        retrofit.create(ApiKtaxi.OnValoracionConductor.class).obtenerValoracionConductor(idUsuario).enqueue(new Callback<ValoracionConductor>() {
            @Override
            public void onResponse(Call<ValoracionConductor> call, Response<ValoracionConductor> response) {
                // Retrofit gives a null body for a non-2xx status, and that null is passed
                // straight to calificacionCliente, so the listener must handle it; only a
                // transport failure reaches errorCalificacionCliente.
                ValoracionConductor valoracionConductor = response.body();
                MapaListener.calificacionCliente(valoracionConductor);
            }

            @Override
            public void onFailure(Call<ValoracionConductor> call, Throwable t) {
                MapaListener.errorCalificacionCliente("No se pudo cargar la valoración");
            }
        });
    }

    /**
     * Funcion para cerrar sesion del conductor
     *
     * @param idUsuario id del conductor
     */
    public void obtenerCerrarSesion(int idUsuario, final boolean isDeconectar) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        // NUM_ID_APLICATIVO is sent along with the driver id.
        retrofit.create(ApiKtaxi.OnCerrarSesion.class).cerrarSesion(idUsuario, VariablesGlobales.NUM_ID_APLICATIVO).enqueue(new Callback<DatosLogin.CerrarSesion>() {
            @Override
            public void onResponse(Call<DatosLogin.CerrarSesion> call, Response<DatosLogin.CerrarSesion> response) {
                DatosLogin.CerrarSesion cerrarSesion = response.body();
                if (cerrarSesion != null) {
                    // With isDeconectar true the server still gets the logout but the listener is
                    // not notified. A null body notifies nothing in either mode. A failure always
                    // calls errorCerrarSesion, whatever isDeconectar is.
                    if (!isDeconectar) MapaListener.cerrarSesion(cerrarSesion);
                    ExtraLog.Log(TAG, "onResponse: " + cerrarSesion.toString());
                }
            }

            @Override
            public void onFailure(Call<DatosLogin.CerrarSesion> call, Throwable t) {
                MapaListener.errorCerrarSesion("No se puede cerrar Sesion");
                ExtraLog.Log(TAG, "onFailure: " + t.getMessage());
            }
        });
    }


    /**
     * funcion para comprobar si esta activado el push en el dispositivo
     * true => si esta activado
     * false => si no esta activado
     *
     * @return
     */
    private boolean isPushActivo() {
        // Reads is_push from the registrar_push file; it defaults to false when never written, so
        // a device that has not stored the flag counts as inactive.
        SharedPreferences preferences = context.getSharedPreferences("registrar_push", Context.MODE_PRIVATE);
        return preferences.getBoolean("is_push", false);
    }

    /**
     * funcion para enviar activar o desactivar push del conductor
     *
     * @param idUsuario
     * @param tokenDispositivo
     * @param tipo
     * @param idGrupo
     * @param estado
     * @param isPushActivo
     */
    public void activarDesactivarPush(int idUsuario, String tokenDispositivo, int tipo, int idGrupo, int estado, boolean isPushActivo) {
        // The parameter isPushActivo, not the method with the same name, chooses the mode. True
        // sends only if the stored flag is also true, and false always sends. Example: passing
        // true on a device with no stored flag sends nothing.
        if (isPushActivo){
            if (isPushActivo()) {
                retrofit.create(ApiKtaxi.OnRegistrarTokenPush.class).activar_desactivar_push(idUsuario, tokenDispositivo, tipo, idGrupo, estado).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The reply is only logged. Non-200 statuses and failures are dropped
                        // silently, and the caller never learns the outcome.
                        if (response.code() == 200) {
                            try {
                                ExtraLog.Log(TAG, "onResponse: " + response.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        }else {
            // The same request as above, sent without checking the stored flag.
            retrofit.create(ApiKtaxi.OnRegistrarTokenPush.class).activar_desactivar_push(idUsuario, tokenDispositivo, tipo, idGrupo, estado).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        try {
                            ExtraLog.Log(TAG, "onResponse: " + response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Funcion para cambiar la clave del conductor
     *
     * @param idUsuario  id del conductor
     * @param claveAntes clave actual
     * @param claveAhora clave a cambiar
     */
    public void obtenerCambioClave(int idUsuario, String claveAntes, String claveAhora) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        MetodosValidacion mv = new MetodosValidacion();
        // Both passwords go through mv.MD5 before the request is built, so only its outputs are
        // sent, never the raw claveAntes or claveAhora.
        final String password = mv.MD5(claveAntes);
        final String password2 = mv.MD5(claveAhora);

        retrofit.create(ApiKtaxi.OnCambioClave.class).cambioClave(idUsuario, password, password2, VariablesGlobales.NUM_ID_APLICATIVO).enqueue(new Callback<DatosLogin.CambioClave>() {
            @Override
            public void onResponse(Call<DatosLogin.CambioClave> call, Response<DatosLogin.CambioClave> response) {
                DatosLogin.CambioClave cambioClave = response.body();
                // A null body from a non-2xx status reaches cambioClave as null; only a transport
                // failure uses errorCambioClave with its retry text.
                MapaListener.cambioClave(cambioClave);

            }

            @Override
            public void onFailure(Call<DatosLogin.CambioClave> call, Throwable t) {
                MapaListener.errorCambioClave("No se puede cambiar la clave, intente nuevamente.");
            }
        });
    }

    /**
     * Funcion para obtener los boletines dependiendo de su Id
     *
     * @param idUsuario id del conductor
     * @param idBoletin id boletin
     * @param tipo      tipo de boletin
     */
    public void obtenerBoletin(int idUsuario, int idBoletin, final int tipo) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        // tipo is not sent to the server; it is only passed back to boletinNuevo with the result.
        retrofit.create(ApiKtaxi.OnBoletin.class).obtenerBoletin(idUsuario, idBoletin).enqueue(new Callback<DatosNotificacion>() {
            @Override
            public void onResponse(Call<DatosNotificacion> call, Response<DatosNotificacion> response) {
                // A non-200 status and a failure both give boletinNuevo a null bulletin with the
                // same tipo, so the listener has to check for null.
                if (response.code() == 200)
                    MapaListener.boletinNuevo(response.body(), tipo);
                else MapaListener.boletinNuevo(null, tipo);
            }

            @Override
            public void onFailure(Call<DatosNotificacion> call, Throwable t) {
                MapaListener.boletinNuevo(null, tipo);
                ExtraLog.Log(TAG, "onResponse: " + t);
            }
        });
    }


    /**
     * @param idBoletin
     * @param idUsuario
     * @param idOpcion
     * @param respuesta
     */
    public void responderBoletin(final int idBoletin, final int idUsuario, final int idOpcion, final String respuesta) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        retrofit.create(ApiKtaxi.OnBoletin.class).responder_boletin(idBoletin, idUsuario, idOpcion, respuesta).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // A 200 passes the raw body text. If reading it throws IOException the
                        // listener receives no call at all, while a non-200 status or a failure
                        // passes null.
                        MapaListener.respuestaResponderBoletin(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else MapaListener.respuestaResponderBoletin(null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MapaListener.respuestaResponderBoletin(null);
                ExtraLog.Log(TAG, "onResponse: " + t);
            }
        });
    }


    /**
     * Funcion para obtener los datos que va usar el taximetro
     *
     * @param idCliente
     */
    public void getConfiguracionTaximetro(int idCliente) {
        retrofit.create(ApiKtaxi.ConfiguracionIncial.class).getConfiguracionTaximetro(idCliente, VariablesGlobales.NUM_ID_APLICATIVO).enqueue(new Callback<DatosTaximetro>() {
            @Override
            public void onResponse(Call<DatosTaximetro> call, Response<DatosTaximetro> response) {
                if (response.code() == 200) {
                    Log.e("TAXIMETRO LOGIN >>> ", String.valueOf(response.body()));
                    DatosTaximetro datosTaximetro = response.body();
                    if (datosTaximetro != null) {
                        // en == 1 sets setTaximetro(true) and stores the serialized object, while
                        // any other en clears the stored data with null. A non-200 status or a
                        // null body leaves earlier stored data untouched, whereas a transport
                        // failure clears it.
                        if (datosTaximetro.getEn() == 1) {
                            datosTaximetro.setTaximetro(true);
                            DatosTaximetro.guardarDatosTaximetro(context, datosTaximetro.serializeDatosTaximetro());
                        } else if (datosTaximetro.getEn() == 1) {
                            DatosTaximetro.guardarDatosTaximetro(context, null);
                        } else {
                            DatosTaximetro.guardarDatosTaximetro(context, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DatosTaximetro> call, Throwable t) {
                DatosTaximetro.guardarDatosTaximetro(context, null);
            }
        });
    }

    /**
     * Funcion para obtener la configuracion inicial del aplicativo: las formas de pago
     * (datos_configuracion), la configuracion de las solicitudes (respuesta_configuracion) y el
     * proveedor del trazado de rutas con su token
     */
    public void getConfiguracionIncial() {
        retrofit.create(ApiKtaxi.ConfiguracionIncial.class).getConfiguracionIncial().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        // All three keys must be present, or JSONException stops the method. The
                        // two preference strings are applied before tokenMapa is read, so a reply
                        // missing only tokenMapa still stores them but skips guardarTokenTrazado.
                        JSONObject configuracion = new JSONObject(response.body().string());
                        context.getSharedPreferences("parametros_configuracion", Context.MODE_PRIVATE).edit()
                                .putString("datos_configuracion", configuracion.getJSONArray("datos_configuracion").toString())
                                .putString("respuesta_configuracion", configuracion.getJSONObject("respuesta_configuracion").toString())
                                .apply();
                        ConfiguracionesAdicionales configuracionesAdicionales = new ConfiguracionesAdicionales();
                        // Gson maps the tokenMapa object onto TokenMapa, which is wrapped in a new
                        // ConfiguracionesAdicionales because guardarTokenTrazado takes that type.
                        configuracionesAdicionales.setTokenMapa(new Gson().fromJson(configuracion.getJSONObject("tokenMapa").toString(), TokenMapa.class));
                        new Utilidades().guardarTokenTrazado(configuracionesAdicionales, context);
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    ExtraLog.Log(TAG, "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ExtraLog.Log(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Funcion que obtiene la configuracion de la solicitud que esta con servicio Activo
     *
     * @param idConductor
     * @param idServicio
     * @param idSolisitud
     */
    public void getConfiguracionTaximetroServicioActivo(int idConductor, int idServicio, int idSolisitud) {
        // The stored object is built here, outside the callback, and only en, taximetro and r are
        // copied into it from the reply, so any other fields of the reply are not stored.
        final DatosTaximetroServicioActivo datosTaximetroServicioActivo = new DatosTaximetroServicioActivo();
        retrofit.create(ApiKtaxi.ConfiguracionIncial.class).getConfiguracionTaximetroServicoActivo(idConductor, VariablesGlobales.NUM_ID_APLICATIVO, idServicio, idSolisitud).enqueue(new Callback<DatosTaximetroServicioActivo>() {
            @Override
            public void onResponse(Call<DatosTaximetroServicioActivo> call, Response<DatosTaximetroServicioActivo> response) {
                if (response.code() == 200) {
                    DatosTaximetroServicioActivo datosTemporal = response.body();
                    Log.e("TAXIMETRO >>>", String.valueOf(datosTemporal));

                    if (datosTemporal != null) {
                        if (datosTemporal.getEn() == 1) {
                            datosTaximetroServicioActivo.setEn(datosTemporal.getEn());
                            datosTaximetroServicioActivo.setTaximetro(true);
                            datosTaximetroServicioActivo.setR(datosTemporal.getR());
                            datosTaximetroServicioActivo.guardarDatosTaximetro(context, datosTaximetroServicioActivo);
                        } else {
                            // Any en other than 1 clears the stored data. As in
                            // getConfiguracionTaximetro, a non-200 status or null body leaves
                            // storage unchanged, and a transport failure clears it.
                            datosTaximetroServicioActivo.guardarDatosTaximetro(context, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DatosTaximetroServicioActivo> call, Throwable t) {
                datosTaximetroServicioActivo.guardarDatosTaximetro(context, null);
            }
        });
    }


    /**
     * Works like getConfiguracionTaximetroServicioActivo with a different endpoint. Here
     * idSolisitud comes before idServicio in both the signature and the call, so callers must not
     * swap them.
     */
    public void getConfiguracionTaximetroIdSolicitud(int idConductor, int idSolisitud, int idServicio) {
        final DatosTaximetroServicioActivo datosTaximetro = new DatosTaximetroServicioActivo();
        retrofit.create(ApiKtaxi.ConfiguracionIncial.class).getConfiguracionTaximetroIdSolicitud(idConductor, VariablesGlobales.NUM_ID_APLICATIVO, idSolisitud, idServicio).enqueue(new Callback<DatosTaximetroServicioActivo>() {
            @Override
            public void onResponse(Call<DatosTaximetroServicioActivo> call, Response<DatosTaximetroServicioActivo> response) {
                if (response.code() == 200) {
                    DatosTaximetroServicioActivo datosTemporal = response.body();
                    Log.e("TAXIMETRO_RECUPERA >>", String.valueOf(datosTemporal));

                    if (datosTemporal != null) {
                        if (datosTemporal.getEn() == 1) {
                            datosTaximetro.setEn(datosTemporal.getEn());
                            datosTaximetro.setTaximetro(true);
                            datosTaximetro.setR(datosTemporal.getR());
                            datosTaximetro.guardarDatosTaximetro(context, datosTaximetro);

                        } else {
                            datosTaximetro.guardarDatosTaximetro(context, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DatosTaximetroServicioActivo> call, Throwable t) {
                datosTaximetro.guardarDatosTaximetro(context, null);
            }
        });
    }


    /**
     * Registra el inicio del taximetro y guarda el id devuelto por el servidor
     */
    public void iniciarTaximetro(int id, int idServicio, double lat, double lon, int idCliente, int idSolicitud) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        retrofit.create(ApiKtaxi.OnTaximetroDatos.class).iniciarTaximetro(id, idServicio, lat, lon, idCliente, idSolicitud).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String resp = response.body().string();
                        if (resp != null) {
                            JSONObject jsonObject = new JSONObject(resp);
                            // A reply such as {"en":1,"idTaximetro":35} stores 35 under
                            // parametroTaximetroTemporal. A missing or different en, a non-200
                            // status or a failure stores nothing and notifies no one.
                            if (jsonObject.has("en") && jsonObject.getInt("en") == 1) {
                                SharedPreferences pref = context.getSharedPreferences("estadoBotonLibreOcupado", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                // If idTaximetro is missing, getInt throws JSONException before
                                // anything is put, the catch below logs it, and the preference
                                // keeps its old value.
                                editor.putInt("parametroTaximetroTemporal", jsonObject.getInt("idTaximetro"));
                                editor.apply();
                            }
                        }
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    ExtraLog.Log(TAG, "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ExtraLog.Log(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Envia los datos finales del taximetro; la respuesta no se procesa
     */
    public void finalizarTaximetro(int id, int idServicio, double lat, double lon, double distancia, double tiempo, String infoTaximetro, String codigoTaximetro, String lugInicio, String lugFinal, String victimas, String peaje, String campo6, String campo7) {
        cambioIpPresenter(VariablesGlobales.IP_SERVICIOS_SOCKET);
        retrofit.create(ApiKtaxi.OnTaximetroDatos.class).finalizarTaximetro(id, idServicio, lat, lon, distancia, tiempo, infoTaximetro, codigoTaximetro, lugInicio, lugFinal, victimas, peaje, campo6, campo7).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void obtenerDineroElectronico(double monto, String referencia, int idTaximetro, int idConfiguracion, String lugarTransaccion) {
    }

}
