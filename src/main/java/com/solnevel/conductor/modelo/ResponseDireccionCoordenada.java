/*
 * Returns the two street names as they are held; either may be null, and nothing here joins them
 * into one address.
 */
package com.solnevel.conductor.modelo;

/**
 * Response of the reverse geocoding: main street st1 and cross street st2.
 */
public class ResponseDireccionCoordenada {
    private String st1;
    private String st2;

    public String getSt1() {
        return st1;
    }

    public String getSt2() {
        return st2;
    }
}
