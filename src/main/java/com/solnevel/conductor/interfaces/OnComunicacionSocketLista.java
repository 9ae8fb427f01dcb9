/*
 * Extends OnComunicacionSolicitud with a reconnect-recovery callback and a batch of new requests,
 * flagged when recovered.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.Solicitud;

import java.util.ArrayList;

public interface OnComunicacionSocketLista extends OnComunicacionSolicitud {

    void recuperarReconectar();

    /**
     * Lowercase nuevasolicitud with a recuperado flag is distinct from
     * OnComunicacionMapa.nuevaSolicitud.
     */
    void nuevasolicitud(ArrayList<Solicitud> solicitudes, boolean recuperado);

}
