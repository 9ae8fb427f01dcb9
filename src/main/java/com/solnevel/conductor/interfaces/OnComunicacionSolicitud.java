/*
 * Base contract for request-lifecycle events. OnComunicacionMapa and OnComunicacionSocketLista
 * both extend it, so each receives cancellations, accepted and sent times, tracking, charge
 * replies and call-center requests.
 */
package com.solnevel.conductor.interfaces;

import android.location.Location;

import com.solnevel.conductor.modelo.MensajeDeuda;
import com.solnevel.conductor.modelo.Solicitud;

public interface OnComunicacionSolicitud {
    void alertasDialogos(int id);

    /**
     * clienteCanceloSolicitud and clienteCanceloPedido share the same parameter list and differ
     * only by name.
     */
    void clienteCanceloSolicitud(Solicitud solicitud, String msg, boolean cancelada);

    void cambiarEstado(boolean cancelada);

    void corazonMalvadoDialogo(boolean cancelada);

    void probarGPSInicio();

    void solicitudAtendida(String msg);

    /**
     * metros carries a distance as a double alongside the accepted time.
     */
    void clienteAceptoTiempo(boolean cancelado, Solicitud solicitud, String msg, double metros);

    void mensajeAlertaCancelar(String msg);

    void clienteCanceloPedido(Solicitud solicitud, String msg, boolean cancelada);

    void tiempoEnviado(int id, Solicitud solicitud);

    /**
     * The request id is a String, while k is an int and distance a double.
     */
    void enviarRastreoCancelacion(int estado, String id, int k, double distance, Location location);

    void envioCobro(String msg, int respuesta);

    void solicitudAtendidaACK(MensajeDeuda msg);

    void corazonMalvadoDialogoError(boolean cancelada);

    void corazonMalvadoCambiarOcupado();

    void configuracionServidorHelp(String mensaje);

    /**
     * Two ints and then ten Strings, coordinates and distances included, so callers must pass all
     * twelve positional arguments in this exact order.
     */
    void notificarRastreo(int respuesta, int estado, String id, String latitud, String longitud, String distancia, String km, String metros, String metros2, String mensaje, String notificiarMensaje, String minutos);

    void solicitudCallCenter(Solicitud response);

    /**
     * Has an extra ignorar flag compared with OnComunicacionIniciarSesion.otraApp.
     */
    void otraApp(String paquete, String aplicacion, boolean actualizacion, boolean ignorar);
}
