/*
 * Callbacks for sign-in: a server login with an id, a call-item click, GPS changes in an older and
 * a newer form, server configuration, another-app notices, PIN and IMEI replies, and help text.
 */
package com.solnevel.conductor.interfaces;

import com.google.android.gms.common.api.Status;

public interface OnComunicacionIniciarSesion {
    void iniciarSesionServidor(String id);

    void clickItemLlamar();

    void cambioGps();
    void onGpsEnable();
    /**
     * The newer GPS callbacks carry a Google Play services Status instead of no argument.
     */
    void onGpsDisableNewApi(Status status);
    void cambioGpsNew(Status status);

    void configuracionServidorNew(boolean error);

    /**
     * Unlike OnComunicacionSolicitud.otraApp, this form has no ignorar flag.
     */
    void otraApp(String paquete, String aplicacion, boolean actualizacion);

    void respuestaPin(boolean conteo, String mensaje);

    void respuestaRegistrarImei(String respuesta);

    void respuestaHelp(String respuesta);
}
