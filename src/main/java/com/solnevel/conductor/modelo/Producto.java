package com.solnevel.conductor.modelo;

/**
 * A product of an order's destination; the code names only the type and reads none of its fields.
 */
public class Producto {
}
