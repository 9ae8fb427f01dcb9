/*
 * Declares an empty interface with no methods to implement.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionCancelar {
}
