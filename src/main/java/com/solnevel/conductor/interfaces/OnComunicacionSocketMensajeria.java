/*
 * Callbacks for client events on a request, declared apart from OnComunicacionSolicitud. Its
 * clienteAceptoTiempo lacks the metros argument of the OnComunicacionSolicitud form, and its
 * clienteFinCarrera takes no Solicitud, unlike the OnComunicacionMapa form.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.modelo.Solicitud;

import java.util.ArrayList;

public interface OnComunicacionSocketMensajeria {
    void clienteAceptoTiempo(boolean cancelado, Solicitud solicitud, String msg);

    void clienteCancelo();

    void mensajesUsuario(ArrayList<ChatMessage> msg);

    void clienteAbordo(String msg, Solicitud solicitud);

    void clienteFinCarrera(String msg, String mensaje);
}
