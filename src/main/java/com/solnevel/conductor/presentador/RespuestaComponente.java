package com.solnevel.conductor.presentador;

/**
 * Response of the components query; the presenter passes it on whole, no field is read.
 */
public class RespuestaComponente {
}
