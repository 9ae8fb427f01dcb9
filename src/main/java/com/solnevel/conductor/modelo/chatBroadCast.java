/*
 * Groups three callback interfaces, each declaring one cargarMensajes method, so a listener
 * implements only the kinds it needs.
 */
package com.solnevel.conductor.modelo;

public class chatBroadCast {
    public interface OnMensajesBroadCastEmpresa {
        void cargarMensajes();
    }
    public interface OnMensajesBroadCast {
        void cargarMensajes();
    }
    public interface OnMensajesCallCenter {
        void cargarMensajes();
    }
}
