/*
 * Read-only city record. No shown code sets its name or id, so both stay at their defaults until
 * filled from outside.
 */
package com.solnevel.conductor.modelo;

/**
 * A city: its name and id.
 */
public class Ciudad {
    private String ciudad;
    private int idCiudad;

    public String getCiudad() {
        return ciudad;
    }

    public int getIdCiudad() {
        return idCiudad;
    }
}
