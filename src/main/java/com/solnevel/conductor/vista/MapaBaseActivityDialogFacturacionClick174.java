/*
 * Forwards a view click to MapaBaseActivity.abrirFacturacion with five doubles and two ints
 * captured when the listener was built, plus the clicked view.
 */
package com.solnevel.conductor.vista;

import android.view.View;

// Lambda OnClickListener for MapaBaseActivity.mostrarDialogoFacturacion()

public final class MapaBaseActivityDialogFacturacionClick174 implements View.OnClickListener
{
    public final MapaBaseActivity activity;
    public final double costo;
    public final double saldoKtaxi;
    /**
     * numeroPasajero and numeroPasajeros are separate ints with near-identical names; both are
     * passed, each in its own position below.
     */
    public final int numeroPasajero;
    public final double propina;
    public final int numeroPasajeros;
    public final double costoCarrera;
    public final double extra;

    public MapaBaseActivityDialogFacturacionClick174(MapaBaseActivity activity, double costo, double saldoKtaxi, int numeroPasajero, double propina, int numeroPasajeros, double costoCarrera, double extra)
    {
        this.activity = activity;
        this.costo = costo;
        this.saldoKtaxi = saldoKtaxi;
        this.numeroPasajero = numeroPasajero;
        this.propina = propina;
        this.numeroPasajeros = numeroPasajeros;
        this.costoCarrera = costoCarrera;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view)
    {
        // Order follows the constructor, not type groups: costo, saldoKtaxi, an int, propina, an
        // int, costoCarrera, extra. A swapped double or int still compiles.
        this.activity.abrirFacturacion(this.costo, this.saldoKtaxi, this.numeroPasajero, this.propina, this.numeroPasajeros, this.costoCarrera, this.extra, view);
    }
}
