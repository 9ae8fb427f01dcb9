package com.solnevel.conductor.modelo;

/**
 * Account response; the code names only the type and reads none of its fields.
 */
public class Cuenta {
}
