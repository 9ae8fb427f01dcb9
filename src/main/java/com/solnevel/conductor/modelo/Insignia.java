/*
 * A read-only pair of texts. It can travel as an Intent extra because it implements Serializable,
 * and with no custom serialization both fields are written as they are.
 */
package com.solnevel.conductor.modelo;

import java.io.Serializable;

/**
 * A badge of the referral screen: its title and the message that tells how it was earned.
 * Serializable because it travels as the "insignia" extra to DetalleInsigniaActivity (read with
 * getSerializableExtra).
 */
public class Insignia implements Serializable {
    private String titulo;
    private String mensaje;

    public String getTitulo() {
        return titulo;
    }

    public String getMensaje() {
        return mensaje;
    }
}
