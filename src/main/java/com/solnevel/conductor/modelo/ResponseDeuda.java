/*
 * Holds a debt reply: a list of Deuda entries plus an integer en, both set through setters and
 * returned as stored, with no checks. toString prints en first, then the list through each Deuda's
 * own toString.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

public class ResponseDeuda {
    private List<Deuda> lD;
    private int en;

    public List<Deuda> getlD() {
        return lD;
    }

    public void setlD(List<Deuda> lD) {
        this.lD = lD;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    @Override
    public String toString() {
        return "ResponseDeuda{" +
                "en=" + en +
                ", lD=" + lD +
                '}';
    }

    /**
     * One entry of the list, made of an integer id, a double amount and a description string. The
     * fields start at 0, 0.0 and null until their setters run.
     */
    public static class Deuda {
        private int idDeuda;
        private double deuda;
        private String descripccion;

        public int getIdDeuda() {
            return idDeuda;
        }

        public void setIdDeuda(int idDeuda) {
            this.idDeuda = idDeuda;
        }

        public double getDeuda() {
            return deuda;
        }

        public void setDeuda(double deuda) {
            this.deuda = deuda;
        }

        public String getDescripccion() {
            return descripccion;
        }

        public void setDescripccion(String descripccion) {
            this.descripccion = descripccion;
        }

        @Override
        public String toString() {
            return "Deuda{" +
                    "idDeuda=" + idDeuda +
                    ", deuda=" + deuda +
                    ", descripccion='" + descripccion + '\'' +
                    '}';
        }
    }
}
