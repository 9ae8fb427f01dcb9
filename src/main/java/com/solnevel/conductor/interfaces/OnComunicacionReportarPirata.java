/*
 * Two text callbacks, one for the denuncia reply and one for the photo reply.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionReportarPirata {
    void repsuestaDenuncia(String respuesta);

    void respuestaFoto(String respuesta);
}
