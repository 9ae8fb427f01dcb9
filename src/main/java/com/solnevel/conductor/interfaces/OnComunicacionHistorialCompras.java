/*
 * Single callback reporting an overall total, mirroring totalHistoricoSolicitudCompras in
 * OnComunicacionHistorial.
 */
package com.solnevel.conductor.interfaces;

public interface OnComunicacionHistorialCompras {
    void totalHistoricoCompras(int cantidad);

}
