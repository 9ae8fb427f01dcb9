/*
 * Declares callback interfaces for history screens and holds only a log tag. Two listeners receive
 * downloaded lists, of service requests or of purchases; two receive counts of requests or
 * purchases made. Every interface also has showRequestError for reporting a failure as a message.
 */
package com.solnevel.conductor.presentador;

import com.solnevel.conductor.modelo.ItemHistorialCompras;
import com.solnevel.conductor.modelo.ItemHistorialSolicitud;

import java.util.List;

public class HistorialClientePresenter extends Presenter {

    private static final String TAG = HistorialClientePresenter.class.getCanonicalName();

    public interface HistorialListener {
        void historialDescargados(List<ItemHistorialSolicitud> historial);

        void showRequestError(String mensaje);
    }

    public interface HistorialListenerCompras {
        void historialDescargados(List<ItemHistorialCompras> historial);

        void showRequestError(String mensaje);
    }
    public interface OnResponseNumeroHistorial {
        void numeroSolicitudesRealizadas(int solicitudesRealizadas);
        void showRequestError(String mensaje);
    }

    public interface OnResponseNumeroHistorialCompras {
        void numeroComprasRealizadas(int comprasRealizadas);
        void showRequestError(String mensaje);
        }

    }
