/*
 * Pairs the country name with its city list; lCiudades is null unless set and is never defaulted
 * to an empty list.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * A country with the cities where the service runs.
 */
public class Pais {
    private String pais;
    private List<Ciudad> lCiudades;

    public String getPais() {
        return pais;
    }

    public List<Ciudad> getlCiudades() {
        return lCiudades;
    }
}
