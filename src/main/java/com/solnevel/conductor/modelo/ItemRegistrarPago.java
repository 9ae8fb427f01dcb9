/*
 * Both values are kept as text, so monto must be parsed before any arithmetic.
 */
package com.solnevel.conductor.modelo;

/**
 * One row of the payment table: the amount and what it pays.
 */
public class ItemRegistrarPago {
    private String monto;
    private String pagareDe;

    public String getMonto() {
        return monto;
    }

    public String getPagareDe() {
        return pagareDe;
    }
}
