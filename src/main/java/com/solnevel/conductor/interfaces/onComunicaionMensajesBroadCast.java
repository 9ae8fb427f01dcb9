/*
 * Callback with three methods, each passing an ArrayList of ChatMessage: call-center messages,
 * company broadcasts and general broadcasts.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ChatMessage;

import java.util.ArrayList;

public interface onComunicaionMensajesBroadCast {
    void mensajesCallCenter(ArrayList<ChatMessage> listChatMessages);

    void mensajesBroadCastEmpresa(ArrayList<ChatMessage> listChatMessages);

    void mensajesBroadCast(ArrayList<ChatMessage> listChatMessages);

}
