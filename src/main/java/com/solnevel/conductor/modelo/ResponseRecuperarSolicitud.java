/*
 * Carries seven integer fields of a recovered request reply. Each is read and written through a
 * plain getter and setter pair with no checks, and toString prints them in declaration order.
 */
package com.solnevel.conductor.modelo;

public class ResponseRecuperarSolicitud {
    /**
     * The fields are package-private, so other classes in this package can read or set them
     * directly without going through the accessors.
     */
    int en;
    int estadoPago;
    int idS;
    int idServicioActivo;
    int estado;
    int idSolicitud;
    int diff;

    /**
     * Explicit no-argument constructor. Every field starts at 0 until a setter or a direct
     * assignment fills it, so a 0 can't be told apart from a value that was never set.
     */
    public ResponseRecuperarSolicitud() {
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getEstadoPago() {
        return estadoPago;
    }

    public void setEstadoPago(int estadoPago) {
        this.estadoPago = estadoPago;
    }

    public int getIdS() {
        return idS;
    }

    public void setIdS(int idS) {
        this.idS = idS;
    }

    public int getIdServicioActivo() {
        return idServicioActivo;
    }

    public void setIdServicioActivo(int idServicioActivo) {
        this.idServicioActivo = idServicioActivo;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(int idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    @Override
    public String toString() {
        return "ResponseRecuperarSolicitud{" +
                "en=" + en +
                ", estadoPago=" + estadoPago +
                ", idS=" + idS +
                ", idServicioActivo=" + idServicioActivo +
                ", estado=" + estado +
                ", idSolicitud=" + idSolicitud +
                ", diff=" + diff +
                '}';
    }
}
