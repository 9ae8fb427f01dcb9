/*
 * Holds one ride of the history with read-only getters, except mes, anio and idCliente, which have
 * setters. It implements Serializable and carries only strings and primitives, so the whole object
 * can go into an Intent extra without extra handling. The receiving screen gets its own copy, so
 * changes made there do not reach the sender's object.
 */
package com.solnevel.conductor.modelo;

import java.io.Serializable;

/**
 * One ride of the history: client, company (nbE), voucher pin, plate, date and time, pick-up
 * address, the amount charged and the payment type. Serializable because it travels as the
 * "itemHistorialSolicitud" extra to DetalleSolicitudActivity (read with getSerializableExtra).
 */
public class ItemHistorialSolicitud implements Serializable {
    private String nombre;
    private String nbE;
    private String pin;
    private String placa;
    private String fecha;
    private String hora;
    private String callePrincipal;
    private String calleSecundaria;
    private String barrioCliente;
    /**
     * The only amount field. It is a double, not text as in ItemRegistrarPago, so it needs
     * formatting before it is shown.
     */
    private double cobro_forma_pago;
    /**
     * Payment type code as an int; this class does not interpret its values.
     */
    private int tipo;
    /**
     * dia, mes and anio repeat the date as numbers next to the text fecha, and nothing here keeps
     * the two in step.
     */
    private int dia;
    private int mes;
    private int anio;
    private int idCliente;

    public String getNombre() {
        return nombre;
    }

    public String getNbE() {
        return nbE;
    }

    public String getPin() {
        return pin;
    }

    public String getPlaca() {
        return placa;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public String getBarrioCliente() {
        return barrioCliente;
    }

    public double getCobro_forma_pago() {
        return cobro_forma_pago;
    }

    public int getTipo() {
        return tipo;
    }

    public int getDia() {
        return dia;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
}
