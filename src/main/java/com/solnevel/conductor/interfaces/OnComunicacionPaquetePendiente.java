/*
 * Single callback receiving a PaquetePendiente model as its only argument.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.PaquetePendiente;

public interface OnComunicacionPaquetePendiente {
    void respuestaPaquetePendiente(PaquetePendiente response);
}
