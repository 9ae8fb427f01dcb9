/*
 * Holds one time text, given to the constructor and returned unchanged by getTiempo; there is no
 * setter.
 */
package com.solnevel.conductor.modelo;

/**
 * One arrival time the driver can offer, as the text shown, e.g. "3 minutos".
 */
public class ModeloItemTiempos {
    private String tiempo;

    public ModeloItemTiempos(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getTiempo() {
        return tiempo;
    }
}
