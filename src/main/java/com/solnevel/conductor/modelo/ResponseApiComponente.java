package com.solnevel.conductor.modelo;

/**
 * Components response; the code names only the type and reads none of its fields.
 */
public class ResponseApiComponente {
}
