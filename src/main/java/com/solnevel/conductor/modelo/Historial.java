/*
 * Holds one history row as plain text fields with read-only getters. The date fecha stays as text
 * and is not parsed here. The nested HistorialUltimas declares no fields at all.
 */
package com.solnevel.conductor.modelo;

/**
 * One past ride: client name, pick-up streets and neighbourhood, and date.
 */
public class Historial {
    private String nombres;
    private String callePrincipal;
    private String calleSecundaria;
    private String barrioCliente;
    private String fecha;

    public String getNombres() {
        return nombres;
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

    public String getFecha() {
        return fecha;
    }

    /**
     * Response of the latest rides; the presenter names only the type.
     */
    public static class HistorialUltimas {
    }
}
