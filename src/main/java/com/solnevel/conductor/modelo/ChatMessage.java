/*
 * Read-only holder of one chat message. It has no setter or constructor, so its fields stay null,
 * false or 0 unless something fills them without these methods.
 */
package com.solnevel.conductor.modelo;

/**
 * One chat message: text or audio file name, date, its type, and isme when the driver sent it.
 */
public class ChatMessage {
    private String date;
    private String message;
    private String nameArchivo;
    private boolean isme;
    private int tipo;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getNameArchivo() {
        return nameArchivo;
    }

    public boolean getIsme() {
        return isme;
    }

    public int getTipo() {
        return tipo;
    }
}
