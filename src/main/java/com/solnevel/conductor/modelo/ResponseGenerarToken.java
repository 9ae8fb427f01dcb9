package com.solnevel.conductor.modelo;

/**
 * Response of generating a card token: status en and message m.
 */
public class ResponseGenerarToken {
    private int en;
    private String m;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }
}
