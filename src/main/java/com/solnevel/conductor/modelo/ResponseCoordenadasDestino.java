/*
 * The coordinates sit one level down in l, so a response without l gives a null getL(); lat and
 * lng default to 0.
 */
package com.solnevel.conductor.modelo;

/**
 * Response of looking up an address: its coordinates in l.
 */
public class ResponseCoordenadasDestino {
    private L l;

    public L getL() {
        return l;
    }

    /**
     * Coordinates of the address found.
     */
    public static class L {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
