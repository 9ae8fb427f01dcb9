/*
 * Callbacks for history queries keyed by year and month, in two parallel sets, one for solicitudes
 * and one for compras. Each set returns a list, a count for the given anio and mes, and an overall
 * total. The anio and mes arguments let the implementer tell which period a reply belongs to.
 */
package com.solnevel.conductor.interfaces;

import com.solnevel.conductor.modelo.ItemHistorialCompras;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;

import java.util.ArrayList;

public interface OnComunicacionHistorial {
    void respuestaObtenerPorAnioMes(ArrayList<ItemHistorialSolicitud> list, int anio, int mes);

    void respuestaCuantosPorAnioMes(int cantidad, int anio, int mes);

    void totalHistoricoSolicitud(int cantidad);

    void respuestaObtenerPorAnioMesCompras(ArrayList<ItemHistorialCompras> list, int anio, int mes);

    void respuestaCuantosPorAnioMesCompras(int cantidad, int anio, int mes);

    void totalHistoricoSolicitudCompras(int cantidad);
}
