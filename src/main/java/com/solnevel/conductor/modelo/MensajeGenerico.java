package com.solnevel.conductor.modelo;

/**
 * Generic message response; the code names only the type and reads none of its fields.
 */
public class MensajeGenerico {
}
