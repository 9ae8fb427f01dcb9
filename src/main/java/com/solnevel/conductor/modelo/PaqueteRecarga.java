package com.solnevel.conductor.modelo;

/**
 * Recharge packages response; the code names only the type and reads none of its fields.
 */
public class PaqueteRecarga {
}
