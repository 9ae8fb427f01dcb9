/*
 * Turns an encoded text into a list of points by reading it as a stream of variable-length
 * integers. decode sets the text and cursor fields, checks the version, unpacks the header, then
 * reads signed deltas and adds them to running totals. leerSinSigno moves posicion over one
 * integer, and leerConSigno turns that integer into a signed value. Because the cursor lives in
 * fields, one instance decodes one text at a time.
 */
package com.solnevel.conductor.extras;

import java.util.ArrayList;
import java.util.List;

/**
 * Decoder for HERE's flexible polyline encoding, the format of the "polyline" of a HERE route
 * section. The text is a URL-safe base64 alphabet carrying variable-length integers of 5 bits
 * per character (bit 0x20 says another character follows). The first integer is the format
 * version (1); the second is the header: bits 0-3 the precision of lat/lng, bits 4-6 the type of
 * the third dimension (0 = none), bits 7-10 its precision. Then every point is a zig-zag signed
 * delta from the previous one, for lat, lng and, when present, the third dimension, scaled by
 * 10^precision.
 */
public class DecodeHereMap {

    /**
     * A character's index here is its 6-bit value: 0x20 is the continuation bit and the low 5 bits
     * are payload. For example 'h' is 33, which is payload 1 with more characters to come.
     */
    private static final String TABLA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final int VERSION = 1;

    /**
     * A decoded point; z is 0 when the polyline has no third dimension.
     */
    public static class LatLngZ {
        public double lat;
        public double lng;
        public double z;

        public LatLngZ(double lat, double lng, double z) {
            this.lat = lat;
            this.lng = lng;
            this.z = z;
        }

        @Override
        public String toString() {
            return "LatLngZ{" + lat + ", " + lng + ", " + z + '}';
        }
    }

    private String texto;
    private int posicion;

    /**
     * Decodes the whole polyline. Throws IllegalArgumentException on a bad character, an unknown
     * version or a cut-off value.
     */
    public List<LatLngZ> decode(String encoded) {
        // Resetting both fields lets the same instance decode another polyline. An empty text
        // fails at the version read with "Polyline incompleta".
        texto = encoded;
        posicion = 0;
        if (leerSinSigno() != VERSION) {
            throw new IllegalArgumentException("Versión de polyline no soportada");
        }
        long cabecera = leerSinSigno();
        // For example, a header of 5 gives precision 5 and no third dimension, so factor is 100000
        // and factorZ is 1.
        int precision = (int) (cabecera & 15);
        int tercera = (int) ((cabecera >> 4) & 7);
        int precisionZ = (int) ((cabecera >> 7) & 15);
        double factor = Math.pow(10, precision);
        double factorZ = Math.pow(10, precisionZ);

        List<LatLngZ> puntos = new ArrayList<>();
        // Running totals, because each value read is a difference from the previous point. Deltas
        // 5012345 then -100 give latitudes 50.12345 and 50.12245 at precision 5.
        long lat = 0;
        long lng = 0;
        long z = 0;
        // The loop stops only at the exact end of the text, so a point cut off after its latitude
        // makes the next read throw. A text holding only the version and header gives an empty
        // list.
        while (posicion < texto.length()) {
            lat += leerConSigno();
            lng += leerConSigno();
            if (tercera != 0) {
                z += leerConSigno();
            }
            puntos.add(new LatLngZ(lat / factor, lng / factor, tercera != 0 ? z / factorZ : 0));
        }
        return puntos;
    }

    private long leerSinSigno() {
        long resultado = 0;
        int desplazamiento = 0;
        while (posicion < texto.length()) {
            int valor = TABLA.indexOf(texto.charAt(posicion++));
            if (valor < 0) {
                throw new IllegalArgumentException("Carácter inválido en polyline");
            }
            // Each character adds 5 bits, lowest first: 'h' then 'B' give 1 | (1 << 5) = 33.
            resultado |= ((long) (valor & 0x1F)) << desplazamiento;
            if ((valor & 0x20) == 0) {
                return resultado;
            }
            desplazamiento += 5;
        }
        throw new IllegalArgumentException("Polyline incompleta");
    }

    private long leerConSigno() {
        long valor = leerSinSigno();
        // Zig-zag: odd values are negatives. For example, 3 becomes ~3 = -4, which shifts to -2,
        // while 4 shifts to 2.
        if ((valor & 1) != 0) {
            valor = ~valor;
        }
        return valor >> 1;
    }
}
