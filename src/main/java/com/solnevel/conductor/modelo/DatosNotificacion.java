/*
 * Holds one bulletin with read-only getters, except setBoletin, which lets the text be replaced
 * after the object is built. The nested LP also implements Serializable, because serializing the
 * outer object also serializes every element of the lP list. An element that could not be
 * serialized would make writing fail with NotSerializableException.
 */
package com.solnevel.conductor.modelo;

import java.io.Serializable;
import java.util.List;

/**
 * A bulletin: subject, text, image url and link, its type (1 opens the detail screen, any other
 * asks its questions lP). Serializable because it travels as the "datosNotificacion" extra to
 * DetalleBoletin (read with getSerializableExtra).
 */
public class DatosNotificacion implements Serializable {
    private int idBoletin;
    private int tipo;
    private String asunto;
    private String boletin;
    private String url;
    private String vinculo;
    /**
     * Has no default, so it stays null unless set; a bulletin without questions may leave it null,
     * and callers that iterate it must check.
     */
    private List<LP> lP;

    public int getIdBoletin() {
        return idBoletin;
    }

    public int getTipo() {
        return tipo;
    }

    public String getAsunto() {
        return asunto;
    }

    public String getBoletin() {
        return boletin;
    }

    public void setBoletin(String boletin) {
        this.boletin = boletin;
    }

    public String getUrl() {
        return url;
    }

    public String getVinculo() {
        return vinculo;
    }

    public List<LP> getLP() {
        return lP;
    }

    /**
     * One question of a bulletin.
     */
    public static class LP implements Serializable {
        private int id;
        private String pregunta;

        public int getId() {
            return id;
        }

        public String getPregunta() {
            return pregunta;
        }
    }
}
