/*
 * Gson model of the contact form answer; estado stays 0 if the JSON lacks it.
 */
package com.solnevel.conductor.modelo;

/**
 * Response of the contact (pre-registration) form; estado is its status.
 */
public class RespuestaContactenos {
    private int estado;

    public int getEstado() {
        return estado;
    }
}
