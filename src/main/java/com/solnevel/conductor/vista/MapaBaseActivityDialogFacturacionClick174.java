package com.solnevel.conductor.vista;

import android.view.View;

// Lambda OnClickListener for MapaBaseActivity.mostrarDialogoFacturacion()

public final class MapaBaseActivityDialogFacturacionClick174 implements View.OnClickListener
{
    /**
     * Holds the five doubles and two ints captured when the billing dialog was built, so later
     * changes in the activity do not reach this click.
     */
    public final MapaBaseActivity activity;
    public final double firstValue;
    public final double secondValue;
    public final int firstNumber;
    public final double thirdValue;
    public final int secondNumber;
    public final double fourthValue;
    public final double fifthValue;

    /**
     * The doubles and ints are interleaved, so swapping two arguments of the same type still
     * compiles but passes the wrong value.
     */
    public MapaBaseActivityDialogFacturacionClick174(MapaBaseActivity activity, double firstValue, double secondValue, int firstNumber, double thirdValue, int secondNumber, double fourthValue, double fifthValue)
    {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstNumber = firstNumber;
        this.thirdValue = thirdValue;
        this.secondNumber = secondNumber;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes the clicked view last, after the captured values, to match the parameter order of
        // the activity method.
        this.activity.abrirFacturacion(this.firstValue, this.secondValue, this.firstNumber, this.thirdValue, this.secondNumber, this.fourthValue, this.fifthValue, view);
    }
}
