/*
 * Data holder for an int en and a list of Pendiente entries, each a flat record of package
 * amounts, ids and text. Pendiente carries the same fields as DetallePaquete.Detalle except
 * descripcionLarga, plus idPaqueteUsuario and idDeuda. The two classes share no supertype, so a
 * field change in one does not reach the other. No values are derived here.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

public class PaquetePendiente {
    /**
     * en and lP have no access modifier, so classes in the same package can set them without going
     * through the setters.
     */
    int en;
    /**
     * Has no initializer, so it stays null until setlP runs. getlP then returns that same list,
     * and changes made through it show up here.
     */
    List<Pendiente> lP;

    public List<Pendiente> getlP() {
        return lP;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    @Override
    public String toString() {
        return "PaquetePendiente{" +
                "en=" + en +
                ", lP=" + lP +
                '}';
    }

    public void setlP(List<Pendiente> lP) {
        this.lP = lP;
    }

    /**
     * Static nested, so it can be created without a PaquetePendiente. All its fields start at zero
     * or null.
     */
    public static class Pendiente {
        int isPorcentaje;
        double costoCarrera;
        String paqueteTipo;
        String descripcion;
        int idPaqueteTipo;
        int idPaquete;
        /**
         * The amounts are doubles, so summing 0.1 and 0.2 taken from two entries gives
         * 0.30000000000000004.
         */
        double credito;
        double valor_promocion;
        double total;
        /**
         * idPaqueteUsuario and idDeuda are the two ids that DetallePaquete.Detalle lacks. Both
         * default to 0 when unset.
         */
        int idPaqueteUsuario;
        int idDeuda;

        public int getIdDeuda() {
            return idDeuda;
        }

        public void setIdDeuda(int idDeuda) {
            this.idDeuda = idDeuda;
        }

        public int getIdPaqueteUsuario() {
            return idPaqueteUsuario;
        }

        public void setIdPaqueteUsuario(int idPaqueteUsuario) {
            this.idPaqueteUsuario = idPaqueteUsuario;
        }

        public int getIsPorcentaje() {
            return isPorcentaje;
        }

        public void setIsPorcentaje(int isPorcentaje) {
            this.isPorcentaje = isPorcentaje;
        }

        public double getCostoCarrera() {
            return costoCarrera;
        }

        public void setCostoCarrera(double costoCarrera) {
            this.costoCarrera = costoCarrera;
        }

        public String getPaqueteTipo() {
            return paqueteTipo;
        }

        public void setPaqueteTipo(String paqueteTipo) {
            this.paqueteTipo = paqueteTipo;
        }

        public String getDescripcion() {
            return descripcion;
        }

        public void setDescripcion(String descripcion) {
            this.descripcion = descripcion;
        }

        public int getIdPaqueteTipo() {
            return idPaqueteTipo;
        }

        public void setIdPaqueteTipo(int idPaqueteTipo) {
            this.idPaqueteTipo = idPaqueteTipo;
        }

        public int getIdPaquete() {
            return idPaquete;
        }

        public void setIdPaquete(int idPaquete) {
            this.idPaquete = idPaquete;
        }

        public double getCredito() {
            return credito;
        }

        public void setCredito(double credito) {
            this.credito = credito;
        }

        public double getValor_promocion() {
            return valor_promocion;
        }

        public void setValor_promocion(double valor_promocion) {
            this.valor_promocion = valor_promocion;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        @Override
        public String toString() {
            return "Pendiente{" +
                    "isPorcentaje=" + isPorcentaje +
                    ", costoCarrera=" + costoCarrera +
                    ", paqueteTipo='" + paqueteTipo + '\'' +
                    ", descripcion='" + descripcion + '\'' +
                    ", idPaqueteTipo=" + idPaqueteTipo +
                    ", idPaquete=" + idPaquete +
                    ", credito=" + credito +
                    ", valor_promocion=" + valor_promocion +
                    ", total=" + total +
                    '}';
        }
    }
}
