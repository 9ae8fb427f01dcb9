/*
 * Wraps one message text with no setter and no constructor that takes it.
 */
package com.solnevel.conductor.modelo;

/**
 * One predefined message of the message list.
 */
public class ModeloItemMensaje {
    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }
}
