/*
 * Holds the price as display text, set once in the constructor; there is no setter.
 */
package com.solnevel.conductor.modelo;

/**
 * One price the driver can offer, as the text shown.
 */
public class ModeloItemPrecio {
    private String precio;

    public ModeloItemPrecio(String precio) {
        this.precio = precio;
    }

    public String getPrecio() {
        return precio;
    }
}
