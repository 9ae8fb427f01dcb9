package com.solnevel.conductor.interfaces;

import android.location.Location;

import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.modelo.DatosLogin;
import com.solnevel.conductor.modelo.DatosNotificacion;
import com.solnevel.conductor.modelo.PositionTrafico;
import com.solnevel.conductor.modelo.RespuestaPosibleSolicitudes;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.modelo.ValoracionConductor;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Largest callback contract here; it extends OnComunicacionSolicitud, so implementers also handle
 * every request-lifecycle callback. It covers screen power, location, notices, connectivity, chat,
 * possible requests, password and session replies, electronic money, blocks, traffic, card
 * charges, state transitions, panic tracking and battery alerts.
 */
public interface OnComunicacionMapa extends OnComunicacionSolicitud {
    void apagarPantalla();

    void encenderPantalla();

    void presentarDialogoCobro(String monto);

    void quitarBotonChat();

    void onLocation(Location location);

    void boletinNuevo(DatosNotificacion datos, int id);

    void boletinKtaxi(String descripcion, String url);

    void borraCarreraAlCancelar();

    /**
     * The boolean is the only payload; mensajeDesconeccion below carries text instead.
     */
    void cambioInterenet(boolean desconeccion);

    void mensajeDesconeccion(String msg);

    void mostrarTiempo(String tiempo);

    /**
     * Takes one Solicitud, whereas nuevaSolicitud takes a whole ArrayList.
     */
    void solicitudSeleccionadaMarket(Solicitud solicitud);

    void clienteAbordo(String msg, Solicitud solicitud);

    /**
     * Takes two strings plus the Solicitud; OnComunicacionSocketMensajeria declares a
     * clienteFinCarrera with only the two strings.
     */
    void clienteFinCarrera(String msg, String mensaje, Solicitud solicitud);

    void recuperarReconectar();

    void mensajesUsuario(ArrayList<ChatMessage> msg);

    /**
     * Receives a size as a separate int alongside the full RespuestaPosibleSolicitudes.
     */
    void cambioIconoPosibleSolicitude(int size, RespuestaPosibleSolicitudes respuesta);

    void posiblesSolicitudes(RespuestaPosibleSolicitudes response);

    /**
     * Password change and logout each pair a success callback carrying a nested DatosLogin type
     * with an error callback carrying a plain message.
     */
    void cambioClave(DatosLogin.CambioClave respuesta);

    void errorCambioClave(String msg);

    void errorCerrarSesion(String msg);

    void cerrarSesion(DatosLogin.CerrarSesion respuesta);

    void respuestaResponderBoletin(String msg);

    void error(String msg);

    void nuevaSolicitud(ArrayList<Solicitud> solicitudes);

    void recuperarCarrera();

    void cambiarOcupado();

    void tiempoBloqueo(String msg);

    /**
     * All three values arrive as strings, including the amount; the error is passed as a third
     * argument rather than through a separate callback.
     */
    void getDineroSaldoDineroElectronico(String monto, String hash, String error);

    void reenvioDineroElectronico(String msg, String nombre);

    void respuestaDineroElectronico(String msg, int id);

    /**
     * The block message, type and date come as text, with cabecera and dias as extra flag and
     * count.
     */
    void mensajeBloqueo(String msg, String tipo, String fecha, boolean cabecera, int dias);

    /**
     * Named onResponse, but it takes a list of PositionTrafico rather than a network response
     * object.
     */
    void onResponse(List<PositionTrafico> trafico);

    /**
     * respuesta is a Boolean object and can therefore be null, unlike the primitive flags
     * elsewhere.
     */
    void activarTaximetroExterno(Boolean respuesta, int idPlaca);

    /**
     * Has the same parameter types (int, int, String) as respuestaCobroTarjetCredito in
     * OnComunicacionAgregarTarjeta, so a class implementing both provides one method for both
     * despite the different argument meanings.
     */
    void respuestaCobroTarjetCredito(int error, int codigo, String msg);

    void cobroAceptado(boolean cancelado, String aprobacion, int stack);

    void respuestaValidacion(String msg);

    /**
     * Four argument-free state transitions, each in a plain form and a Usuario form.
     */
    void cambiarEstadoComprando();

    void cambiarEstadoComprandoUsuario();

    void cambiarEstadoComprado();

    void cambiarEstadoCompradoUsuario();

    void createVideoDialogo(String url);

    /**
     * Receives the charge as a raw JSONObject rather than a model type.
     */
    void cobrarDineroElectronico(JSONObject cobro);

    void activarBoletin();

    void cambiarAbordo();

    void cambiarEstadoLibre();

    void intentarGraficar();

    void finCarreraGenerico(String msg, boolean cancelada);

    @Override
    void enviarRastreoCancelacion(int estado, String id, int k, double distance, Location location);

    /**
     * Same signature as OnComunicacionActivarSolicitudCalle, which this interface does not extend.
     */
    void activarSolicitudCalle();

    /**
     * The success callback carries a ValoracionConductor body, and the error callback below
     * carries only a message.
     */
    void calificacionCliente(ValoracionConductor body);

    void errorCalificacionCliente(String message);

    /**
     * Restates the parent's solicitudCallCenter unchanged.
     */
    @Override
    void solicitudCallCenter(Solicitud response);

    void dejarRastrearPanico();

    /**
     * Takes a Mapbox LatLng rather than an android Location like onLocation.
     */
    void actualizarRastreoPanico(LatLng latLng);

    void nofificarBateriaBaja(int porcentaje);

    /**
     * Also declared in OnComunicacionMain, OnComunicacionServicio and OnComunicacionIniciarSesion.
     */
    void configuracionServidorNew(boolean error);

    void consultarBloqueo();

}
