package com.solnevel.conductor.modelo.Facturacion;

/**
 * Invoice payment types response; the code names only the type and reads none of its fields.
 */
public class TipoFormaPagoFacturacion {
}
