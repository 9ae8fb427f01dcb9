/*
 * Reads one flag of the app configuration back from JSON kept in private shared preferences. It
 * parses the JSON with Gson on every call and does not cache the result.
 */
package com.solnevel.conductor.modelo;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * App configuration kept as JSON under "respuesta_configuracion" in the preference file
 * "parametros_configuracion". activarIconoEstadoGpsSolicitud turns on the icon that tells
 * whether a request's position comes from the client's GPS.
 */
public class RespuestaConfiguracion {
    private static final String PREFERENCIAS = "parametros_configuracion";
    private static final String KEY_RESPUESTA_CONFIGURACION = "respuesta_configuracion";

    private boolean activarIconoEstadoGpsSolicitud;

    /**
     * Whether the stored configuration turns the GPS state icon on; false when none is stored.
     */
    public static boolean isActivarIconoEstadoGpsSolicitud(Context context) {
        String json = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(KEY_RESPUESTA_CONFIGURACION, null);
        // When nothing has been stored yet the icon stays off and no parsing is done.
        if (json == null) return false;
        try {
            RespuestaConfiguracion configuracion = new Gson().fromJson(json, RespuestaConfiguracion.class);
            // fromJson may return null, and a flag missing from the JSON keeps its default of
            // false.
            return configuracion != null && configuracion.activarIconoEstadoGpsSolicitud;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }
}
