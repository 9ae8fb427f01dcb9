/*
 * Same three callbacks as OnComunicacionMain, declared again without a shared parent interface.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionServicio {

    void respuestaPin(boolean conteo, String mensaje);

    void respuestaHelp(String respuesta);

    void configuracionServidorNew(boolean error);
}
