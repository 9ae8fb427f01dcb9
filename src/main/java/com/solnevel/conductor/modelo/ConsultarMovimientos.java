/*
 * Response of one month's credit card movements. getLT() returns the LT entries. Each entry holds
 * one movement's amount, its texts and its numeric codes, and exposes them through getters only.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response listing the credit card movements of a month in lT.
 */
public class ConsultarMovimientos extends ResponseApi {
    private List<LT> lT;

    public List<LT> getLT() {
        return lT;
    }

    /**
     * One movement: credit, reason, date, kind and state, the ids of its state (iE) and type (iT),
     * and reverso when it was reversed.
     */
    public static class LT {
        /**
         * Stored as a double, so sums of many movements can carry small binary rounding
         * differences.
         */
        private double credito;
        private String estado;
        private String fecha_registro;
        private String razon;
        private String tipo;
        private int iE;
        private int iT;
        /**
         * Kept as an int, not a boolean, exactly as it is received.
         */
        private int reverso;

        public double getCredito() {
            return credito;
        }

        public String getEstado() {
            return estado;
        }

        public String getFecha_registro() {
            return fecha_registro;
        }

        public String getRazon() {
            return razon;
        }

        public String getTipo() {
            return tipo;
        }

        public int getIE() {
            return iE;
        }

        public int getIT() {
            return iT;
        }

        public int getReverso() {
            return reverso;
        }
    }
}
