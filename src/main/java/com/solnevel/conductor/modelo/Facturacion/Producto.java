package com.solnevel.conductor.modelo.Facturacion;

/**
 * Invoice products response; the code names only the type and reads none of its fields.
 */
public class Producto {
}
