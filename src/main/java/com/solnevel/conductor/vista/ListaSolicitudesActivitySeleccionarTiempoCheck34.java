/*
 * Sends each checked-state change of a compound button to
 * ListaSolicitudesActivity._lambda$seleccionarTiempo$34$ListaSolicitudesActivity. Along with it go
 * a layout, a text view, a double array and three radio buttons captured at construction.
 */
package com.solnevel.conductor.vista;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

// Lambda OnCheckedChangeListener for ListaSolicitudesActivity.seleccionarTiempo()

public final class ListaSolicitudesActivitySeleccionarTiempoCheck34 implements CompoundButton.OnCheckedChangeListener
{
    public final ListaSolicitudesActivity activity;
    public final LinearLayout layout;
    public final TextView textView;
    /**
     * The array field is final but its contents are not; the target and the creator share the same
     * array object, so writes by either are visible to both.
     */
    public final double[] values;
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;

    public ListaSolicitudesActivitySeleccionarTiempoCheck34(ListaSolicitudesActivity activity, LinearLayout layout, TextView textView, double[] values, RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton)
    {
        this.activity = activity;
        this.layout = layout;
        this.textView = textView;
        this.values = values;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // onCheckedChanged fires on both checking and unchecking; checked tells the target which
        // of the two happened.
        this.activity._lambda$seleccionarTiempo$34$ListaSolicitudesActivity(this.layout, this.textView, this.values, this.firstButton, this.secondButton, this.thirdButton, compoundButton, checked);
    }
}
