package com.solnevel.conductor.modelo;

/**
 * Response of a credit card call: status en and message m.
 */
public class ResponseApiCorto {
    private int en;
    private String m;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }
}
