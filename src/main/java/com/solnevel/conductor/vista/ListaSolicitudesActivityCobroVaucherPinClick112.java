/*
 * Relays a dialog button press to
 * ListaSolicitudesActivity._lambda$cobroVaucherPin$112$ListaSolicitudesActivity, together with a
 * text, three doubles and an int stored when the listener was made.
 */
package com.solnevel.conductor.vista;

import android.content.DialogInterface;

// Lambda OnClickListener for ListaSolicitudesActivity.cobroVaucherPin()

public final class ListaSolicitudesActivityCobroVaucherPinClick112 implements DialogInterface.OnClickListener
{
    public final ListaSolicitudesActivity activity;
    /**
     * All six fields are final, so each press sends the same values as the first.
     */
    public final String text;
    public final double firstValue;
    public final double secondValue;
    public final double thirdValue;
    public final int number;

    public ListaSolicitudesActivityCobroVaucherPinClick112(ListaSolicitudesActivity activity, String text, double firstValue, double secondValue, double thirdValue, int number)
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
        // Parameter order mirrors the constructor; keep both in step with the target's signature.
        this.activity._lambda$cobroVaucherPin$112$ListaSolicitudesActivity(this.text, this.firstValue, this.secondValue, this.thirdValue, this.number, dialogInterface, which);
    }
}
