package com.solnevel.conductor.modelo;

/**
 * Response of listing the credit cards: status en and message m.
 */
public class ResponseListarTarjetaCredito {
    private int en;
    private String m;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }
}
