/*
 * Holds one purchase row: the date as day d, month mes and year anio, next to the text fields
 * fecha and hora, plus a description and a price. Only anio, mes and idCliente have setters, so
 * only these three can change after the object is built.
 */
package com.solnevel.conductor.modelo;

/**
 * One purchase of the history: its day d, month and year, and the driver's id.
 */
public class ItemHistorialCompras {
    private int anio;
    private int mes;
    private int idCliente;
    private int d;
    private String fecha;
    private String hora;
    private String descripcion;
    /**
     * Kept as a double, so an amount such as 0.10 is not exact and needs formatting before it is
     * shown.
     */
    private double precio;

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getD() {
        return d;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getPrecio() {
        return precio;
    }
}
