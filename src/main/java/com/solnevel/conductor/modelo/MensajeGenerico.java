/*
 * Holds only the text m, with no status en, unlike ResponseApi.
 */
package com.solnevel.conductor.modelo;

/**
 * Generic message response: the text the server answers with.
 */
public class MensajeGenerico {

    private String m;

    public String getM() {
        return m;
    }
}
