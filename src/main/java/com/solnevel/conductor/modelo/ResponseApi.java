/*
 * Base class for responses: subclasses add fields and inherit getEn and getM. en is an int, so an
 * unset status reads as 0.
 */
package com.solnevel.conductor.modelo;

/**
 * Common API response: status en (1 when the call succeeded) and message m. The responses that
 * carry more extend it with their own fields.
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
