/*
 * Two nested interfaces for a view/presenter split around client notifications: UserActionListener
 * takes requests keyed by idCliente, and View receives the outcomes, including a progress signal,
 * downloaded DatosNotificacion lists and error text.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.DatosNotificacion;

import java.util.List;

public class NotificacionesContract {
    public interface View {
        void sinMensajesNuevos();

        void mensajesClienteSuccess();

        void repsuestaResponderMensaje(String msg);

        void cargarMensajesNuevos();

        void mensajeDescargados(List<DatosNotificacion> msg);

        void showProgress();

        void showRequestError(String msg);
    }

    public interface UserActionListener {
        void obtenerNumeroNotiticaciones(int idCliente);

        void marcarLeido(int idCliente, int max);

        void responderBoletin(int idCliente, int idBoletin, int idConductor, String respuesta);

        /**
         * Unlike the other requests, the range bounds inicio and fin come before idCliente.
         */
        void consularMensajesCliente(int inicio, int fin, int idCliente);
    }
}
