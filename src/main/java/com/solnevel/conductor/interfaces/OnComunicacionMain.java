/*
 * Three callbacks also declared with identical signatures in OnComunicacionIniciarSesion and
 * OnComunicacionServicio, without a shared parent.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionMain {
    void configuracionServidorNew(boolean error);

    void respuestaPin(boolean conteo, String mensaje);

    void respuestaHelp(String respuesta);
}
