package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseSolicitudCalle;
import com.solnevel.conductor.modelo.ResponseSugerenciaRuta;

/**
 * Receives route suggestions and street request replies.
 */
public interface OnComunicacionSugerenciaRuta {
    void respuestSugerenciasRuta(ResponseSugerenciaRuta response);

    void respuestaSolicitudCalle(ResponseSolicitudCalle response);
}
