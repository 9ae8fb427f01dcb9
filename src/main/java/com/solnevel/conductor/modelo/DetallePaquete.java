/*
 * Data holder pairing an int en with a nested Detalle record of package values: costoCarrera,
 * credito, valor_promocion, total, two ids and three description strings. Both levels are plain
 * beans with default constructors, so unset numbers read as zero and unset strings and p read as
 * null. Nothing is computed here; values only pass through setters and getters.
 */
package com.solnevel.conductor.modelo;

public class DetallePaquete {
    private int en;
    /**
     * Null until setP runs, so callers must check it before reading Detalle fields through it.
     */
    private Detalle p;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public Detalle getP() {
        return p;
    }

    public void setP(Detalle p) {
        this.p = p;
    }

    /**
     * Prints under the label DetalleRecarga and embeds p through Detalle.toString, or the text
     * null when p is unset.
     */
    @Override
    public String toString() {
        return "DetalleRecarga{" +
                "en=" + en +
                ", p=" + p +
                '}';
    }

    /**
     * The fields have no access modifier, so other classes in com.solnevel.conductor.modelo can
     * read and write them directly, bypassing these accessors.
     */
    public static class Detalle {
        /**
         * Held as an int rather than a boolean, so any integer value passes through unchanged.
         */
        int isPorcentaje;
        /**
         * The four double fields hold binary floating point, so a caller adding 0.1 and 0.2 from
         * them gets 0.30000000000000004.
         */
        double costoCarrera;
        String paqueteTipo;
        String descripcion;
        String descripcionLarga;
        int idPaqueteTipo;
        int idPaquete;
        double credito;
        double valor_promocion;
        double total;

        public String getDescripcionLarga() {
            return descripcionLarga;
        }

        public void setDescripcionLarga(String descripcionLarga) {
            this.descripcionLarga = descripcionLarga;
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

        /**
         * Wraps the three string fields in single quotes and prints the numbers bare, as in
         * credito=5.0.
         */
        @Override
        public String toString() {
            return "Detalle{" +
                    "isPorcentaje=" + isPorcentaje +
                    ", costoCarrera=" + costoCarrera +
                    ", paqueteTipo='" + paqueteTipo + '\'' +
                    ", descripcion='" + descripcion + '\'' +
                    ", descripcionLarga='" + descripcionLarga + '\'' +
                    ", idPaqueteTipo=" + idPaqueteTipo +
                    ", idPaquete=" + idPaquete +
                    ", credito=" + credito +
                    ", valor_promocion=" + valor_promocion +
                    ", total=" + total +
                    '}';
        }
    }
}
