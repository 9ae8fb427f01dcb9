/*
 * Gson model of the comments response: ResponseApi supplies the status and message, and ob holds
 * one Ob per client comment, read only through getters.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the client comments: status en, message m and the comments in ob.
 */
public class RespuestaComentarios extends ResponseApi {
    /**
     * Null when the answer carries no ob array, so callers must check before iterating.
     */
    private List<Ob> ob;

    public List<Ob> getOb() {
        return ob;
    }

    /**
     * One client comment on the driver: the rating given (1 to 5), the text and its date.
     */
    public static class Ob {
        private int valoracion;
        private String observacion;
        private String fecha;

        public int getValoracion() {
            return valoracion;
        }

        public String getObservacion() {
            return observacion;
        }

        public String getFecha() {
            return fecha;
        }
    }
}
