/*
 * One callback with no arguments; OnComunicacionMapa declares the same signature without extending
 * this interface.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionActivarSolicitudCalle {
    void activarSolicitudCalle();
}
