package com.solnevel.conductor.modelo;

/**
 * Response of editing or redeeming a referral code: status en and message m.
 */
public class Respuesta {
    private int en;
    private String m;

    public int getEn() {
        return en;
    }

    public String getM() {
        return m;
    }
}
