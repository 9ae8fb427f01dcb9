/*
 * Holds the lines returned by the credit card balance query. SaldoTarjetaCredito treats a null
 * getLS() as a failed query; otherwise it sums each line's getCredito() into the total it shows.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the credit card balance query: its lines in lS.
 */
public class ConsultarSaldoTarjetaCredito {
    private List<LS> lS;

    public List<LS> getLS() {
        return lS;
    }

    /**
     * One credit balance line: its reason and amount.
     */
    public static class LS {
        private String razon;
        private double credito;

        public String getRazon() {
            return razon;
        }

        public double getCredito() {
            return credito;
        }
    }
}
