/*
 * Gson model of a month's balance transactions; ResponseApi adds the status and message. Each LT
 * keeps the server's member names, including fecha_registro, because Gson matches fields by name.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response listing the balance transactions of a month in lT.
 */
public class TransaccionesSaldoKtaxi extends ResponseApi {
    /**
     * Null when the answer carries no lT array.
     */
    private List<LT> lT;

    public List<LT> getLT() {
        return lT;
    }

    /**
     * One transaction: amount, reason, date, kind and state, with the ids of its state (iE) and type
     * (iT).
     */
    public static class LT {
        private String app;
        private String estado;
        private String fecha_registro;
        private String razon;
        private String tipo;
        private int iE;
        private int iT;
        /**
         * Amount of the transaction; it stays 0.0 when absent, just as iE and iT stay 0.
         */
        private double saldo;

        public String getApp() {
            return app;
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

        public double getSaldo() {
            return saldo;
        }
    }
}
