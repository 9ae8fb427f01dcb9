/*
 * Single callback that hands a MensajeGenerico to the implementer.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.MensajeGenerico;

public interface OnComunicacionRecuperarContrasenia {
    void confirmacionCambioContrasenia(MensajeGenerico mensajeGenerico);
}
