/*
 * Reports each checked-state change of a compound button to MapaBaseActivity.precioElegido,
 * passing a double array, a layout and three radio buttons fixed at construction.
 */
package com.solnevel.conductor.vista;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

// Lambda OnCheckedChangeListener for MapaBaseActivity.seleccionarTiempo()

public final class MapaBaseActivitySeleccionarTiempoCheck313 implements CompoundButton.OnCheckedChangeListener
{
    public final MapaBaseActivity activity;
    /**
     * The array object is shared, not copied, so changes to its elements by the target or the
     * creator show up on both sides.
     */
    public final double[] values;
    public final LinearLayout layout;
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;

    public MapaBaseActivitySeleccionarTiempoCheck313(MapaBaseActivity activity, double[] values, LinearLayout layout, RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton)
    {
        this.activity = activity;
        this.values = values;
        this.layout = layout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // Called for both checked and unchecked transitions, so checked is how the target tells
        // them apart.
        this.activity.precioElegido(this.values, this.layout, this.firstButton, this.secondButton, this.thirdButton, compoundButton, checked);
    }
}
