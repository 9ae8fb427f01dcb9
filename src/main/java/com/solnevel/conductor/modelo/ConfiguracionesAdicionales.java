/*
 * Holds mutable screen and trip state in one object: map zoom and origin, a Mapbox
 * DirectionsRoute, navigation and tracing flags, the postulated and cancelled Solicitud, the
 * billing choices (FormaPago, Producto, TipoIdentificacion), extra destinations and street-ride
 * data. Apart from toString it has no logic, only fields with getters and setters, so any holder
 * of the instance sees changes made by others. A fresh instance has three flags true
 * (estadoSolicitud, estadoDesactivarChatAudio, visualizarNavegacion), every other flag false,
 * numbers at zero, four objects or lists already allocated and every other reference null.
 */
package com.solnevel.conductor.modelo;

import com.solnevel.conductor.extras.DecodeHereMap;
import com.solnevel.conductor.modelo.Facturacion.FormaPago;
import com.solnevel.conductor.modelo.Facturacion.TipoIdentificacion;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-arg one exists, and all state comes from
 * field initializers and setters.
 */
public class ConfiguracionesAdicionales {
    /**
     * Starts at 0 because it has no initializer. Any int is accepted, with no clamp to a map zoom
     * range.
     */
    private int zoomMapa;
    private boolean mostrarBotonTC;
    /**
     * Starts at 0, so a caller cannot tell an unset id from an explicit 0 by its value alone.
     */
    private int idSolicitud;
    private boolean estadoZoom;
    /**
     * One of three flags that start true; every other boolean here starts false.
     */
    private boolean estadoSolicitud = true;
    private boolean navegacionOrigen = false;
    private boolean navegacionDestino = false;
    private boolean trazadoActivoOrigen = false;
    private boolean trazadoActivoDestino = false;
    private boolean carreraCalle = false;
    private boolean mostrarTaximetro = false;
    /**
     * Origin latitude and longitude both default to 0.0, which is a real coordinate, so an unset
     * origin reads the same as one set to 0.0.
     */
    private double latitudOrigen;
    private double longitudOrigen;
    private TokenMapa tokenMapa;
    /**
     * Null until setPuntosTrazado runs, so readers must check it before using the route.
     */
    private DirectionsRoute puntosTrazado;
    /**
     * A double starting at 0.0. The class applies no unit or range to it.
     */
    private double distanciaCercano;
    /**
     * The time values here (this one and tiempoActualCercano) are kept as Strings, so this class
     * enforces no format and does no parsing.
     */
    private String tiempoRastreoCancelacion;
    private Solicitud solicitudPorCancelacion;
    private String tiempoActualCercano;
    private Solicitud solicitudPostulada;
    /**
     * Allocated up front, so getLatLngZ returns an empty list rather than null until a setter
     * replaces it. setLatLngZ accepts null, and the getter then returns null.
     */
    private List<DecodeHereMap.LatLngZ> latLngZ = new ArrayList<>();
    private boolean estadoCalificacionCliente;
    private boolean estadoVisibleBorrarAudio;
    /**
     * Starts true, unlike estadoBorrarAudio and estadoVisibleBorrarAudio, which start false.
     */
    private boolean estadoDesactivarChatAudio = true;
    private boolean estadoBorrarAudio;
    private boolean visualizarNavegacion = true;
    /**
     * The three billing selections (formaPago, producto, tipoIdentificacion) start null and are
     * only stored here; no code here checks them against each other.
     */
    private FormaPago formaPago;
    private com.solnevel.conductor.modelo.Facturacion.Producto producto;
    private TipoIdentificacion tipoIdentificacion;
    private List<ResponseAgregarDestino.DireccionDestino> listaDireccionDestino = new ArrayList<>();
    /**
     * solicitudCalle and tipoEnvioRastreo are created eagerly, so their getters return a usable
     * object on a fresh instance.
     */
    private SolicitudCalle solicitudCalle = new SolicitudCalle();
    private TipoEnvioRastreo tipoEnvioRastreo = new TipoEnvioRastreo();
    private boolean postulacionEnviada = false;

    public boolean isPostulacionEnviada() {
        return postulacionEnviada;
    }

    public void setPostulacionEnviada(boolean postulacionEnviada) {
        this.postulacionEnviada = postulacionEnviada;
    }

    /**
     * Returns the held object itself, so setting fields on the result also changes this
     * configuration.
     */
    public TipoEnvioRastreo getTipoEnvioRastreo() {
        return tipoEnvioRastreo;
    }

    public void setTipoEnvioRastreo(TipoEnvioRastreo tipoEnvioRastreo) {
        this.tipoEnvioRastreo = tipoEnvioRastreo;
    }

    public SolicitudCalle getSolicitudCalle() {
        return solicitudCalle;
    }

    public void setSolicitudCalle(SolicitudCalle solicitudCalle) {
        this.solicitudCalle = solicitudCalle;
    }

    /**
     * Returns the live list, so adding to the result changes what later callers see. The setter
     * stores the list it is given without copying it.
     */
    public List<ResponseAgregarDestino.DireccionDestino> getListaDireccionDestino() {
        return listaDireccionDestino;
    }

    public void setListaDireccionDestino(List<ResponseAgregarDestino.DireccionDestino> listaDireccionDestino) {
        this.listaDireccionDestino = listaDireccionDestino;
    }

    public TipoIdentificacion getTipoIdentificacion() {
        return tipoIdentificacion;
    }

    public void setTipoIdentificacion(TipoIdentificacion tipoIdentificacion) {
        this.tipoIdentificacion = tipoIdentificacion;
    }

    public com.solnevel.conductor.modelo.Facturacion.Producto getProducto() {
        return producto;
    }

    public void setProducto(com.solnevel.conductor.modelo.Facturacion.Producto producto) {
        this.producto = producto;
    }

    public FormaPago getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(FormaPago formaPago) {
        this.formaPago = formaPago;
    }

    public boolean isVisualizarNavegacion() {
        return visualizarNavegacion;
    }

    public void setVisualizarNavegacion(boolean visualizarNavegacion) {
        this.visualizarNavegacion = visualizarNavegacion;
    }

    public boolean isEstadoBorrarAudio() {
        return estadoBorrarAudio;
    }

    public void setEstadoBorrarAudio(boolean estadoBorrarAudio) {
        this.estadoBorrarAudio = estadoBorrarAudio;
    }

    /**
     * Boxes the primitive field into a Boolean. This getter and isEstadoDesactivarChatAudio read
     * the same value.
     */
    public Boolean getEstadoDesactivarChatAudio() {
        return estadoDesactivarChatAudio;
    }

    /**
     * The value is unboxed on assignment, so passing null throws NullPointerException. A plain
     * true or false literal resolves to the boolean overload instead.
     */
    public void setEstadoDesactivarChatAudio(Boolean estadoDesactivarChatAudio) {
        this.estadoDesactivarChatAudio = estadoDesactivarChatAudio;
    }

    public boolean isEstadoCalificacionCliente() {
        return estadoCalificacionCliente;
    }

    public void setEstadoCalificacionCliente(boolean estadoCalificacionCliente) {
        this.estadoCalificacionCliente = estadoCalificacionCliente;
    }

    public boolean isEstadoVisibleBorrarAudio() {
        return estadoVisibleBorrarAudio;
    }

    public void setEstadoVisibleBorrarAudio(boolean estadoVisibleBorrarAudio) {
        this.estadoVisibleBorrarAudio = estadoVisibleBorrarAudio;
    }

    /**
     * Primitive counterpart of getEstadoDesactivarChatAudio; both return the same field.
     */
    public boolean isEstadoDesactivarChatAudio() {
        return estadoDesactivarChatAudio;
    }

    public void setEstadoDesactivarChatAudio(boolean estadoDesactivarChatAudio) {
        this.estadoDesactivarChatAudio = estadoDesactivarChatAudio;
    }

    /**
     * Boxed view of estadoCalificacionCliente, the same field that isEstadoCalificacionCliente
     * reads.
     */
    public Boolean getEstadoCalificacionCliente() {
        return estadoCalificacionCliente;
    }

    /**
     * Passing null throws NullPointerException during unboxing. A Boolean variable selects this
     * overload, while a boolean value selects the other.
     */
    public void setEstadoCalificacionCliente(Boolean estadoCalificacionCliente) {
        this.estadoCalificacionCliente = estadoCalificacionCliente;
    }

    public List<DecodeHereMap.LatLngZ> getLatLngZ() {
        return latLngZ;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show through
     * getLatLngZ.
     */
    public void setLatLngZ(List<DecodeHereMap.LatLngZ> latLngZ) {
        this.latLngZ = latLngZ;
    }

    public Solicitud getSolicitudPostulada() {
        return solicitudPostulada;
    }

    public void setSolicitudPostulada(Solicitud solicitudPostulada) {
        this.solicitudPostulada = solicitudPostulada;
    }

    public String getTiempoActualCercano() {
        return tiempoActualCercano;
    }

    public void setTiempoActualCercano(String tiempoActualCercano) {
        this.tiempoActualCercano = tiempoActualCercano;
    }

    /**
     * solicitudPorCancelacion and solicitudPostulada are separate slots, and setting one leaves
     * the other unchanged.
     */
    public Solicitud getSolicitudPorCancelacion() {
        return solicitudPorCancelacion;
    }

    public void setSolicitudPorCancelacion(Solicitud solicitudPorCancelacion) {
        this.solicitudPorCancelacion = solicitudPorCancelacion;
    }

    public String getTiempoRastreoCancelacion() {
        return tiempoRastreoCancelacion;
    }

    public void setTiempoRastreoCancelacion(String tiempoRastreoCancelacion) {
        this.tiempoRastreoCancelacion = tiempoRastreoCancelacion;
    }

    public double getDistanciaCercano() {
        return distanciaCercano;
    }

    public void setDistanciaCercano(double distanciaCercano) {
        this.distanciaCercano = distanciaCercano;
    }

    public DirectionsRoute getPuntosTrazado() {
        return puntosTrazado;
    }

    public void setPuntosTrazado(DirectionsRoute puntosTrazado) {
        this.puntosTrazado = puntosTrazado;
    }

    /**
     * Null until set, because no default TokenMapa is created, unlike solicitudCalle.
     */
    public TokenMapa getTokenMapa() {
        return tokenMapa;
    }

    public void setTokenMapa(TokenMapa tokenMapa) {
        this.tokenMapa = tokenMapa;
    }

    public double getLatitudOrigen() {
        return latitudOrigen;
    }

    public void setLatitudOrigen(double latitudOrigen) {
        this.latitudOrigen = latitudOrigen;
    }

    public double getLongitudOrigen() {
        return longitudOrigen;
    }

    public void setLongitudOrigen(double longitudOrigen) {
        this.longitudOrigen = longitudOrigen;
    }

    public boolean isMostrarTaximetro() {
        return mostrarTaximetro;
    }

    public void setMostrarTaximetro(boolean mostrarTaximetro) {
        this.mostrarTaximetro = mostrarTaximetro;
    }

    public boolean isCarreraCalle() {
        return carreraCalle;
    }

    public void setCarreraCalle(boolean carreraCalle) {
        this.carreraCalle = carreraCalle;
    }

    public boolean isTrazadoActivoOrigen() {
        return trazadoActivoOrigen;
    }

    public void setTrazadoActivoOrigen(boolean trazadoActivoOrigen) {
        this.trazadoActivoOrigen = trazadoActivoOrigen;
    }

    public boolean isTrazadoActivoDestino() {
        return trazadoActivoDestino;
    }

    public void setTrazadoActivoDestino(boolean trazadoActivoDestino) {
        this.trazadoActivoDestino = trazadoActivoDestino;
    }

    public boolean isNavegacionOrigen() {
        return navegacionOrigen;
    }

    public void setNavegacionOrigen(boolean navegacionOrigen) {
        this.navegacionOrigen = navegacionOrigen;
    }

    public boolean isNavegacionDestino() {
        return navegacionDestino;
    }

    public void setNavegacionDestino(boolean navegacionDestino) {
        this.navegacionDestino = navegacionDestino;
    }

    public int getZoomMapa() {
        return zoomMapa;
    }

    public void setZoomMapa(int zoomMapa) {
        this.zoomMapa = zoomMapa;
    }

    public boolean isMostrarBotonTC() {
        return mostrarBotonTC;
    }

    public void setMostrarBotonTC(boolean mostrarBotonTC) {
        this.mostrarBotonTC = mostrarBotonTC;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(int idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public boolean isEstadoZoom() {
        return estadoZoom;
    }

    public void setEstadoZoom(boolean estadoZoom) {
        this.estadoZoom = estadoZoom;
    }

    public boolean isEstadoSolicitud() {
        return estadoSolicitud;
    }

    public void setEstadoSolicitud(boolean estadoSolicitud) {
        this.estadoSolicitud = estadoSolicitud;
    }

    /**
     * Concatenates each listed field with its name. References print through their own toString or
     * as null, and the two time Strings are wrapped in single quotes, so an unset one prints as
     * tiempoActualCercano='null'.
     */
    @Override
    public String toString() {
        return "ConfiguracionesAdicionales{" +
                "zoomMapa=" + zoomMapa +
                ", mostrarBotonTC=" + mostrarBotonTC +
                ", idSolicitud=" + idSolicitud +
                ", estadoZoom=" + estadoZoom +
                ", estadoSolicitud=" + estadoSolicitud +
                ", navegacionOrigen=" + navegacionOrigen +
                ", navegacionDestino=" + navegacionDestino +
                ", trazadoActivoOrigen=" + trazadoActivoOrigen +
                ", trazadoActivoDestino=" + trazadoActivoDestino +
                ", carreraCalle=" + carreraCalle +
                ", mostrarTaximetro=" + mostrarTaximetro +
                ", latitudOrigen=" + latitudOrigen +
                ", longitudOrigen=" + longitudOrigen +
                ", tokenMapa=" + tokenMapa +
                ", puntosTrazado=" + puntosTrazado +
                ", distanciaCercano=" + distanciaCercano +
                ", tiempoRastreoCancelacion='" + tiempoRastreoCancelacion + '\'' +
                ", solicitudPorCancelacion=" + solicitudPorCancelacion +
                ", tiempoActualCercano='" + tiempoActualCercano + '\'' +
                ", solicitudPostulada=" + solicitudPostulada +
                ", latLngZ=" + latLngZ +
                ", estadoCalificacionCliente=" + estadoCalificacionCliente +
                ", estadoVisibleBorrarAudio=" + estadoVisibleBorrarAudio +
                ", estadoDesactivarChatAudio=" + estadoDesactivarChatAudio +
                ", estadoBorrarAudio=" + estadoBorrarAudio +
                ", visualizarNavegacion=" + visualizarNavegacion +
                ", formaPago=" + formaPago +
                ", producto=" + producto +
                ", tipoIdentificacion=" + tipoIdentificacion +
                ", listaDireccionDestino=" + listaDireccionDestino +
                ", solicitudCalle=" + solicitudCalle +
                ", tipoEnvioRastreo=" + tipoEnvioRastreo +
                '}';
    }
}
