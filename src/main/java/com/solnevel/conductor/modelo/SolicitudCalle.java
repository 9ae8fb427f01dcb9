/*
 * Holds one request's destination data: an id, coordinates, two street names, a toll object, a
 * list of routes and four money or distance totals. It is a plain holder whose fields are set and
 * read through accessors, with no calculation inside. toString prints every field, including the
 * nested toll and route objects through their own toString.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

public class SolicitudCalle {
    /**
     * The fields are package-private, so classes in this package can also change them directly.
     */
    int idSolicitud;
    double latitudDestino;
    double longitudDestino;
    String callePrincipal;
    String calleSecundaria;
    /**
     * The toll and route list reuse ResponseSugerenciaRuta's nested types and stay null until
     * their setters are called.
     */
    ResponseSugerenciaRuta.Peaje peaje;
    List<ResponseSugerenciaRuta.Ruta> listaRuta;
    double valorDistancia;
    double valorPeaje;
    double valorTotal;
    double distancia;

    /**
     * Sets the four totals to 0 explicitly. Java already zeroes double fields, so this only states
     * the starting value; the coordinates and the id also start at 0.
     */
    public SolicitudCalle() {
        this.valorDistancia = 0;
        this.valorPeaje = 0;
        this.valorTotal = 0;
        this.distancia = 0;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public ResponseSugerenciaRuta.Peaje getPeaje() {
        return peaje;
    }

    public void setPeaje(ResponseSugerenciaRuta.Peaje peaje) {
        this.peaje = peaje;
    }

    public double getValorDistancia() {
        return valorDistancia;
    }

    public void setValorDistancia(double valorDistancia) {
        this.valorDistancia = valorDistancia;
    }

    public double getValorPeaje() {
        return valorPeaje;
    }

    public void setValorPeaje(double valorPeaje) {
        this.valorPeaje = valorPeaje;
    }

    public List<ResponseSugerenciaRuta.Ruta> getListaRuta() {
        return listaRuta;
    }

    public void setListaRuta(List<ResponseSugerenciaRuta.Ruta> listaRuta) {
        // Stores the caller's list reference as given, so later changes to that list show up here.
        this.listaRuta = listaRuta;
    }

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public void setCallePrincipal(String callePrincipal) {
        this.callePrincipal = callePrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public void setCalleSecundaria(String calleSecundaria) {
        this.calleSecundaria = calleSecundaria;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(int idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public double getLatitudDestino() {
        return latitudDestino;
    }

    public void setLatitudDestino(double latitudDestino) {
        this.latitudDestino = latitudDestino;
    }

    public double getLongitudDestino() {
        return longitudDestino;
    }

    public void setLongitudDestino(double longitudDestino) {
        this.longitudDestino = longitudDestino;
    }

    /**
     * If peaje or listaRuta is still null, string concatenation prints null for it instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "SolicitudCalle{" +
                "idSolicitud=" + idSolicitud +
                ", latitudDestino=" + latitudDestino +
                ", longitudDestino=" + longitudDestino +
                ", callePrincipal='" + callePrincipal + '\'' +
                ", calleSecundaria='" + calleSecundaria + '\'' +
                ", peaje=" + peaje +
                ", listaRuta=" + listaRuta +
                ", valorDistancia=" + valorDistancia +
                ", valorPeaje=" + valorPeaje +
                ", valorTotal=" + valorTotal +
                ", distancia=" + distancia +
                '}';
    }
}
