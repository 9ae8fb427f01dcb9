/*
 * Groups idSolicitud, idPedido and duracion as one value, set together by the constructor and
 * changeable later through setters.
 */
package com.solnevel.conductor.modelo;

public class Temporizador {
    int idSolicitud;
    int idPedido;
    int duracion;

    /**
     * There is no no-argument constructor, so all three values must be supplied when creating one;
     * no range checks are made.
     */
    public Temporizador(int idSolicitud, int idPedido, int duracion) {
        this.idSolicitud = idSolicitud;
        this.idPedido = idPedido;
        this.duracion = duracion;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(int idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public int getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(int idPedido) {
        this.idPedido = idPedido;
    }

    public int getDuracion() {
        return duracion;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }
}
