/*
 * Hands a dialog button press to MapaBaseActivity.enviarVoucherCallCenter with mensaje, costo,
 * saldoKtaxi, propina and numeroPasajeros as they were when the dialog was set up.
 */
package com.solnevel.conductor.vista;

import android.content.DialogInterface;

// Lambda OnClickListener for MapaBaseActivity.cobroVaucherCallCenter()

public final class MapaBaseActivityCobroVaucherCallCenterClick221 implements DialogInterface.OnClickListener
{
    /**
     * Keeps the activity alive while the dialog retains this listener.
     */
    public final MapaBaseActivity activity;
    public final String mensaje;
    public final double costo;
    public final double saldoKtaxi;
    public final double propina;
    public final int numeroPasajeros;

    public MapaBaseActivityCobroVaucherCallCenterClick221(MapaBaseActivity activity, String mensaje, double costo, double saldoKtaxi, double propina, int numeroPasajeros)
    {
        this.activity = activity;
        this.mensaje = mensaje;
        this.costo = costo;
        this.saldoKtaxi = saldoKtaxi;
        this.propina = propina;
        this.numeroPasajeros = numeroPasajeros;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // costo, saldoKtaxi and propina are all doubles, so a mix-up in their order here would
        // compile silently.
        this.activity.enviarVoucherCallCenter(this.mensaje, this.costo, this.saldoKtaxi, this.propina, this.numeroPasajeros, dialogInterface, which);
    }
}
