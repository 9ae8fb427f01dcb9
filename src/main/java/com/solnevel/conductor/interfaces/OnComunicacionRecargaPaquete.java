/*
 * Single callback passing a DetallePaquete to the implementer as the result.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.DetallePaquete;

public interface OnComunicacionRecargaPaquete {
    void resultadoRecargaPaquete(DetallePaquete response);
}
