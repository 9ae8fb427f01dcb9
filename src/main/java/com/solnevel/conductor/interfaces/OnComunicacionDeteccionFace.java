/*
 * Single callback reporting an integer result code together with a message string.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionDeteccionFace {
    void respuestDeteccionFace(int respuesta, String mensaje);
}
