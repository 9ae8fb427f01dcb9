package com.solnevel.conductor.modelo;

/**
 * Server configuration response; the code names only the type and reads none of its fields.
 */
public class ConfiguracionServidor {
}
