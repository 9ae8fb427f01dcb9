package com.solnevel.conductor.modelo;

/**
 * A suggestion; the code names only the type and reads none of its fields.
 */
public class Sugerencia {
}
