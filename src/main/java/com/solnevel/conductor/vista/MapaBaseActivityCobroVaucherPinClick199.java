/*
 * Hands a dialog button press to MapaBaseActivity.enviarVoucherPin with pin, total, saldoKtaxi,
 * propina and numeroPasajeros as captured when the dialog was built.
 */
package com.solnevel.conductor.vista;

import android.content.DialogInterface;

// Lambda OnClickListener for MapaBaseActivity.cobroVaucherPin()

public final class MapaBaseActivityCobroVaucherPinClick199 implements DialogInterface.OnClickListener
{
    public final MapaBaseActivity activity;
    /**
     * pin is stored as given; a null reaches enviarVoucherPin unchanged.
     */
    public final String pin;
    public final double total;
    public final double saldoKtaxi;
    public final double propina;
    public final int numeroPasajeros;

    public MapaBaseActivityCobroVaucherPinClick199(MapaBaseActivity activity, String pin, double total, double saldoKtaxi, double propina, int numeroPasajeros)
    {
        this.activity = activity;
        this.pin = pin;
        this.total = total;
        this.saldoKtaxi = saldoKtaxi;
        this.propina = propina;
        this.numeroPasajeros = numeroPasajeros;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // total, saldoKtaxi and propina are all doubles, so their order here compiles whichever
        // way it goes.
        this.activity.enviarVoucherPin(this.pin, this.total, this.saldoKtaxi, this.propina, this.numeroPasajeros, dialogInterface, which);
    }
}
