package com.solnevel.conductor.modelo;

/**
 * Configuration sent by the server; the code names only the type and reads none of its fields.
 */
public class ConfiguracionDesdeServidor {
}
