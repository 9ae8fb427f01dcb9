package com.solnevel.conductor.modelo;

/**
 * Package balance response; the code names only the type and reads none of its fields.
 */
public class RespuestaSaldoPaquetes {
}
