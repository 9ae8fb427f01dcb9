/*
 * Three ResponseApi callbacks for viewing, unlocking and querying a block; only the query reply
 * carries an extra int id.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ResponseApi;

public interface OnComunicacionVisualizacionBloqueo {
    void respuestaVisualizacionBloqueo(ResponseApi response);

    void respuestaDesbloquear(ResponseApi response);

    void respuestaConsultarBloqueo(ResponseApi response, int id);
}
