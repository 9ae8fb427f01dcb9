/*
 * Sends a view click to MapaBaseActivity.aceptarDineroElectronico. It passes total, saldoKtaxi,
 * propina and numeroPasajeros captured at construction, plus the etUsuario and etPin fields and
 * the clicked view.
 */
package com.solnevel.conductor.vista;

import android.view.View;
import android.widget.EditText;

// Lambda OnClickListener for MapaBaseActivity.createDineroElectronicoDialogo()

public final class MapaBaseActivityCreateDineroElectronicoClick170 implements View.OnClickListener
{
    public final MapaBaseActivity activity;
    public final double total;
    /**
     * The EditTexts are kept as views, so whatever the target reads from them is their content at
     * click time, not at construction.
     */
    public final EditText etUsuario;
    public final EditText etPin;
    public final double saldoKtaxi;
    public final double propina;
    public final int numeroPasajeros;

    public MapaBaseActivityCreateDineroElectronicoClick170(MapaBaseActivity activity, double total, EditText etUsuario, EditText etPin, double saldoKtaxi, double propina, int numeroPasajeros)
    {
        this.activity = activity;
        this.total = total;
        this.etUsuario = etUsuario;
        this.etPin = etPin;
        this.saldoKtaxi = saldoKtaxi;
        this.propina = propina;
        this.numeroPasajeros = numeroPasajeros;
    }

    @Override
    public final void onClick(View view)
    {
        // Two EditTexts and three doubles share types, so swapping same-typed arguments still
        // compiles.
        this.activity.aceptarDineroElectronico(this.total, this.etUsuario, this.etPin, this.saldoKtaxi, this.propina, this.numeroPasajeros, view);
    }
}
