/*
 * Holds process-wide settings read by the network code: server base URLs resolved once from system
 * properties when the class is first loaded, the application id, and a value the Application
 * stores at start-up. IP_SERVICIOS_SOCKET and IP_SERVICIOS_DIRECCIONES copy URL_SERVIDOR during
 * class initialization, so later assigning one of these strings does not change the others.
 */
package com.solnevel.conductor.extras;

/**
 * Application-wide constants: the application id sent to the server and the base URLs of the
 * REST services.
 */
public class VariablesGlobales {

    /**
     * Base URL of every REST call. It comes from the Java system property
     * {@code conductor.servidor} (for example {@code -Dconductor.servidor=http://127.0.0.1:9000/})
     * and defaults to {@code http://127.0.0.1:8089/}, the loopback stand-in of the API. A missing
     * trailing '/' is added, because the endpoints use relative paths.
     */
    public static final String URL_SERVIDOR = conBarraFinal(System.getProperty("conductor.servidor", "http://127.0.0.1:8089/"));

    /**
     * Host of the session, history and notification services; the same server as URL_SERVIDOR.
     */
    public static String IP_SERVICIOS_SOCKET = URL_SERVIDOR;

    /**
     * Host of the route service used by CoordenadaRutas; the same server as URL_SERVIDOR.
     */
    public static String IP_SERVICIOS_DIRECCIONES = URL_SERVIDOR;

    /**
     * Base URL of the Mapbox Directions service that draws the routes. It comes from the Java
     * system property {@code conductor.mapbox} and defaults to Mapbox's own host.
     */
    public static final String URL_MAPBOX = System.getProperty("conductor.mapbox", "https://api.mapbox.com");

    /**
     * Id of this application on the server. 23 and 27 are other applications of the platform
     * (screens compare against them), so this app uses neither.
     */
    public static int NUM_ID_APLICATIVO = 1;

    /**
     * Set once by the Application at start-up.
     */
    private static int POWEREDKTAXI;

    /**
     * Returns the current value of NUM_ID_APLICATIVO, which is public and not final, so any write
     * to that field changes what this returns.
     */
    public static int getNumIdAplicativo() {
        return NUM_ID_APLICATIVO;
    }

    /**
     * Each call overwrites the previous value.
     */
    public static void setPOWEREDKTAXI(int poweredKtaxi) {
        POWEREDKTAXI = poweredKtaxi;
    }

    private static String conBarraFinal(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
