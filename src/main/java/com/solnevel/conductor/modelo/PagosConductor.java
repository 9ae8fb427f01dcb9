package com.solnevel.conductor.modelo;

/**
 * Driver payments response; the code names only the type.
 */
public class PagosConductor {
    /**
     * One pending debt; the code names only the type.
     */
    public static class LD {
    }
}
