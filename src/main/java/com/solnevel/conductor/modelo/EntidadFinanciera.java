/*
 * The outer class holds no fields; only the nested LT carries data, and its two text fields are
 * read through getters and stay null unless set.
 */
package com.solnevel.conductor.modelo;

/**
 * Response listing the financial institutions a payment can be registered at.
 */
public class EntidadFinanciera {
    /**
     * One institution: its name and description.
     */
    public static class LT {
        private String nombre;
        private String descripcion;

        public String getNombre() {
            return nombre;
        }

        public String getDescripcion() {
            return descripcion;
        }
    }
}
