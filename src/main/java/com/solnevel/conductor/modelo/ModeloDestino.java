/*
 * Producto here resolves to the class in this same package, not the one in Facturacion, because
 * neither is imported.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Details of a ride's destination; the app lists its products.
 */
public class ModeloDestino {
    private List<Producto> productos;

    public List<Producto> getProductos() {
        return productos;
    }
}
