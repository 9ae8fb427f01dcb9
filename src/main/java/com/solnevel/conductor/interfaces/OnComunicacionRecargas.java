/*
 * Declares no methods, so it serves only as a marker type for implementers.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionRecargas {
}
