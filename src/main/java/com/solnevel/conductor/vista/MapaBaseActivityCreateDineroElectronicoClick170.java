package com.solnevel.conductor.vista;

import android.view.View;
import android.widget.EditText;

// Lambda OnClickListener for MapaBaseActivity.createDineroElectronicoDialogo()

public final class MapaBaseActivityCreateDineroElectronicoClick170 implements View.OnClickListener
{
    public final MapaBaseActivity activity;
    public final double firstValue;
    /**
     * Keeps the two input fields themselves rather than their text, so their contents are read
     * only when the button is tapped.
     */
    public final EditText firstEditText;
    public final EditText secondEditText;
    public final double secondValue;
    public final double thirdValue;
    public final int number;

    /**
     * The doubles and the int are fixed when the dialog is built, while the two fields can still
     * change until the tap.
     */
    public MapaBaseActivityCreateDineroElectronicoClick170(MapaBaseActivity activity, double firstValue, EditText firstEditText, EditText secondEditText, double secondValue, double thirdValue, int number)
    {
        this.activity = activity;
        this.firstValue = firstValue;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.number = number;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes the clicked view last, after the captured values, to match the parameter order of
        // the activity method.
        this.activity.aceptarDineroElectronico(this.firstValue, this.firstEditText, this.secondEditText, this.secondValue, this.thirdValue, this.number, view);
    }
}
