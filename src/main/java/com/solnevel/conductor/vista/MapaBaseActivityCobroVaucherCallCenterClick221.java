package com.solnevel.conductor.vista;

import android.content.DialogInterface;

// Lambda OnClickListener for MapaBaseActivity.cobroVaucherCallCenter()

public final class MapaBaseActivityCobroVaucherCallCenterClick221 implements DialogInterface.OnClickListener
{
    /**
     * Holds the values captured when the call center dialog was built, so the click acts on those
     * values and not on later activity state.
     */
    public final MapaBaseActivity activity;
    public final String text;
    public final double firstValue;
    public final double secondValue;
    public final double thirdValue;
    public final int number;

    /**
     * The argument order must match the order the activity method expects, since every value is
     * passed on by position.
     */
    public MapaBaseActivityCobroVaucherCallCenterClick221(MapaBaseActivity activity, String text, double firstValue, double secondValue, double thirdValue, int number)
    {
        this.activity = activity;
        this.text = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.number = number;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // The dialog and the index of the pressed button are passed on unchanged, so the activity
        // method decides what each button does.
        this.activity.enviarVoucherCallCenter(this.text, this.firstValue, this.secondValue, this.thirdValue, this.number, dialogInterface, which);
    }
}
