/*
 * Gson model of one map point, read only through its two getters; missing coordinates stay 0.0.
 */
package com.solnevel.conductor.modelo;

/**
 * Where possible requests gather: latitude lt and longitude lg of the marker.
 */
public class RespuestaPosibleSolicitudes {
    private double lt;
    private double lg;

    public double getLt() {
        return lt;
    }

    public double getLg() {
        return lg;
    }
}
