package com.solnevel.conductor.modelo;

/**
 * Session responses of the map screen.
 */
public class DatosLogin {
    /**
     * Response of changing the password; passed on whole, no field is read.
     */
    public static class CambioClave {
    }

    /**
     * Response of closing the session; passed on whole and logged, no field is read.
     */
    public static class CerrarSesion {
    }
}
