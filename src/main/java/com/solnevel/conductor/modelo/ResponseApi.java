package com.solnevel.conductor.modelo;

/**
 * Common API response: status en (1 when the call succeeded) and message m. ResponseSaldo and
 * ResponseAgregarDestino extend it with their lists.
 */
public class ResponseApi {
    private int en;
    private String m;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }
}
