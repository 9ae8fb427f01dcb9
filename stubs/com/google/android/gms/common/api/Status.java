package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (no Google Maven here): the outcome of a Play services
 * call. The tree only passes it through OnComunicacionIniciarSesion.
 */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
