/*
 * Serializable holder of one integer flag; with no setter or constructor argument, en stays 0
 * unless deserialization or reflection sets it.
 */
package com.solnevel.wigets.modelo;

import java.io.Serializable;

/**
 * Response of the banner query; en is 1 when there is an ad. Serializable because it travels as
 * the "respuestaPublicitaria" extra to ComponentePublicitarioActivity (read with getSerializableExtra).
 */
public class RespuestaPublicidad implements Serializable {
    private int en;

    public int getEn() {
        return en;
    }
}
