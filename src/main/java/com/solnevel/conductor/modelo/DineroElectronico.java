package com.solnevel.conductor.modelo;

/**
 * Electronic money response; the code names only the type and reads none of its fields.
 */
public class DineroElectronico {
}
