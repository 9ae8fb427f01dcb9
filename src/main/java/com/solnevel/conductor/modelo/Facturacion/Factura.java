package com.solnevel.conductor.modelo.Facturacion;

/**
 * Invoice response; the code names only the type and reads none of its fields.
 */
public class Factura {
}
