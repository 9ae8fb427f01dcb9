package com.solnevel.conductor.modelo;

/**
 * Response of the credit card balance query; the presenter passes it on whole, no field is read.
 */
public class ConsultarSaldoTarjetaCredito {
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
