package com.solnevel.conductor.modelo;

/**
 * Driver rating response; the code names only the type and reads none of its fields.
 */
public class ValoracionConductor {
}
