package com.solnevel.conductor.modelo.Facturacion;

/**
 * Identification types response; the code names only the type and reads none of its fields.
 */
public class TipoIdentificacion {
}
