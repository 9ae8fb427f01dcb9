/*
 * Hooks for chat audio: takes a path with its length in segundos, exposes three ChatMessage lists
 * (broadcast, company broadcast, call center), and gives access to a ServicioSockets instance.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ChatMessage;
import com.solnevel.conductor.service.ServicioSockets;

import java.util.ArrayList;

public interface OnHandleEnviarAudio {
    void onGrabarEnviarAudio(String path, int segundos);
    ArrayList<ChatMessage> getChatBroadCast();
    ArrayList<ChatMessage> getChatBroadCastEmpresa();
    ArrayList<ChatMessage> getChatCallCenter();
    ServicioSockets onServicioSocket();
}
