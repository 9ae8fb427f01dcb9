package com.solnevel.conductor.modelo;

/**
 * Tracking time response of a cancellation; the code names only the type and reads none of its fields.
 */
public class TiempoRastreoCancelacion {
}
