/*
 * Adds the int idSolicitud to the inherited status and message; it reads as 0 when not set.
 */
package com.solnevel.conductor.modelo;

/**
 * Response of registering a street ride: status en, message m and the id the server gave the
 * request.
 */
public class ResponseSolicitudCalle extends ResponseApi {
    private int idSolicitud;

    public int getIdSolicitud() {
        return idSolicitud;
    }
}
