/*
 * Describes suggested routes in two layers: the top-level s and r give the main route, and rutas
 * holds further routes built the same way as SugerenciaRuta objects. Each route pairs a list of
 * Datos (distance, time, price lines and tolls) with a list of Ruta points to draw. All lists are
 * null unless set, so every level needs a null check before use.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the route suggestion: data of the best route (s) and its points (r), plus the
 * other suggested routes.
 */
public class ResponseSugerenciaRuta {
    /**
     * s is a list even for the single main route, so reading its data means indexing into it,
     * which fails if the list is null or empty.
     */
    private List<Datos> s;
    private List<Ruta> r;
    private List<SugerenciaRuta> rutas;

    public List<Datos> getS() {
        return s;
    }

    public List<Ruta> getR() {
        return r;
    }

    public List<SugerenciaRuta> getRutas() {
        return rutas;
    }

    /**
     * One suggested route: its data and its points.
     */
    public static class SugerenciaRuta {
        private List<Datos> s;
        private List<Ruta> r;

        public List<Datos> getS() {
            return s;
        }

        public List<Ruta> getR() {
            return r;
        }
    }

    /**
     * Distance, estimated time, toll and price detail of a route. Each detail value is a text
     * "UNIT amount", e.g. "USD 1.50": the distance value, the tolls and the total, in that order.
     */
    public static class Datos {
        private Distancia distancia;
        private TiempoEstimado tiempoEstimado;
        /**
         * Each entry is one price line as text, and its position, not a key, says which line it
         * is, so the total is the entry at index 2. To get a number from "USD 1.50", split it on
         * the space and parse the second part, 1.50.
         */
        private List<Detalle> detalle;
        private Peaje peaje;

        public Distancia getDistancia() {
            return distancia;
        }

        public TiempoEstimado getTiempoEstimado() {
            return tiempoEstimado;
        }

        public List<Detalle> getDetalle() {
            return detalle;
        }

        public Peaje getPeaje() {
            return peaje;
        }

        /**
         * Length of the route and its unit.
         */
        public static class Distancia {
            /**
             * A plain number; its unit comes separately in unidad, so the value alone does not say
             * whether it is in km or m.
             */
            private double valor;
            private String unidad;

            public double getValor() {
                return valor;
            }

            public String getUnidad() {
                return unidad;
            }
        }

        /**
         * Estimated time of the route as text.
         */
        public static class TiempoEstimado {
            /**
             * The time is kept only as text; there is no numeric value to compute with.
             */
            private String valor;

            public String getValor() {
                return valor;
            }
        }

        /**
         * One price line, "UNIT amount".
         */
        public static class Detalle {
            private String valor;

            public String getValor() {
                return valor;
            }
        }
    }

    /**
     * Tolls on a route: isPeaje, 1 when there are any (an int, like the API's other is-flags),
     * their total and the toll points. Sent back as the "lDP" object of a street ride.
     */
    public static class Peaje {
        /**
         * An int flag, not a boolean; test it against 1 rather than inferring tolls from puntos,
         * which may be null or empty.
         */
        private int isPeaje;
        /**
         * The total of the tolls as one number, held next to the per-point prices; nothing here
         * checks that the two agree.
         */
        private double valor;
        private List<Puntos> puntos;

        public int getIsPeaje() {
            return isPeaje;
        }

        public double getValor() {
            return valor;
        }

        public List<Puntos> getPuntos() {
            return puntos;
        }

        /**
         * One toll point: place, name and price with its currency.
         */
        public static class Puntos {
            private double lat;
            private double lng;
            private String nombre;
            private double precio;
            /**
             * The currency is kept per point, so the points of one route may carry different
             * currencies.
             */
            private String moneda;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public String getNombre() {
                return nombre;
            }

            public double getPrecio() {
                return precio;
            }

            public String getMoneda() {
                return moneda;
            }
        }
    }

    /**
     * One point of a route.
     */
    public static class Ruta {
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
