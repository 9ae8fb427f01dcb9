/*
 * Read-only referral code entry. Its two getters return the code text and its numeric id, and no
 * shown code sets either one.
 */
package com.solnevel.conductor.modelo;

/**
 * One referral code of the driver. The underscore name matches its response key.
 */
public class CodigoReferido {
    private String codigo;
    private int id_referido_codigo;

    public String getCodigo() {
        return codigo;
    }

    public int getId_referido_codigo() {
        return id_referido_codigo;
    }
}
