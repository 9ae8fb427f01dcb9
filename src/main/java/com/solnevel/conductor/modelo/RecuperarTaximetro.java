/*
 * Wraps the distance in a nested object, so callers must check getDistancia() for null before
 * reading valor, which itself defaults to 0.
 */
package com.solnevel.conductor.modelo;

/**
 * Taximeter data recovered for a running ride: the distance already travelled. A new instance has
 * no distance (null).
 */
public class RecuperarTaximetro {
    private Distancia distancia;

    public Distancia getDistancia() {
        return distancia;
    }

    /**
     * Distance travelled, in metres as the taximeter counts it.
     */
    public static class Distancia {
        private double valor;

        public double getValor() {
            return valor;
        }
    }
}
