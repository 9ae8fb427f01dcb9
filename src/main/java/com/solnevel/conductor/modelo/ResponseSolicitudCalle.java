package com.solnevel.conductor.modelo;

/**
 * Response of registering a street ride: status en, message m and the id the server gave the
 * request.
 */
public class ResponseSolicitudCalle {
    private int en;
    private String m;
    private int idSolicitud;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }
}
