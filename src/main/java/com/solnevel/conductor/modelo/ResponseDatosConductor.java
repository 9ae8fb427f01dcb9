package com.solnevel.conductor.modelo;

/**
 * Driver data response; the code names only the type and reads none of its fields.
 */
public class ResponseDatosConductor {
}
