/*
 * Wires a TransaccionesTarjetaCreditoKtaxiFragment to its layout with the same ids as the balance
 * transactions binding: previous and next ImageButtons, the month-year label, the RecyclerView,
 * progress bar, no-data label and income and expense totals. Both buttons call the fragment's
 * onViewClicked with the tapped view, so that method has to tell btn_anterior from btn_siguiente
 * itself.
 */
package com.solnevel.conductor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class TransaccionesTarjetaCreditoKtaxiFragment_ViewBinding implements Unbinder {
    private TransaccionesTarjetaCreditoKtaxiFragment target;

    private View view2131296399;
    private View view2131296400;

    @UiThread
    public TransaccionesTarjetaCreditoKtaxiFragment_ViewBinding(final TransaccionesTarjetaCreditoKtaxiFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_anterior, "field 'btnAnterior' and method 'onViewClicked'");
        // castView throws if btn_anterior is not an ImageButton, after the view itself has already
        // been found.
        target.btnAnterior = Utils.castView(view, R.id.btn_anterior, "field 'btnAnterior'", ImageButton.class);
        view2131296399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and type-checked in a single call.
        target.tvMesAnio = Utils.findRequiredViewAsType(source, R.id.tv_mes_anio, "field 'tvMesAnio'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_siguiente, "field 'btnSiguiente' and method 'onViewClicked'");
        target.btnSiguiente = Utils.castView(view, R.id.btn_siguiente, "field 'btnSiguiente'", ImageButton.class);
        view2131296400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.reciclador = Utils.findRequiredViewAsType(source, R.id.reciclador, "field 'reciclador'", RecyclerView.class);
        target.progressEspera = Utils.findRequiredViewAsType(source, R.id.progress_espera, "field 'progressEspera'", ProgressBar.class);
        target.tvSinDatos = Utils.findRequiredViewAsType(source, R.id.tv_sin_datos, "field 'tvSinDatos'", TextView.class);
        target.tvTotalIngresos = Utils.findRequiredViewAsType(source, R.id.tv_total_ingresos, "field 'tvTotalIngresos'", TextView.class);
        target.tvTotalEgresos = Utils.findRequiredViewAsType(source, R.id.tv_total_egresos, "field 'tvTotalEgresos'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransaccionesTarjetaCreditoKtaxiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on, target means the local copy; the field being null is what makes a repeated
        // unbind throw.
        this.target = null;

        target.btnAnterior = null;
        target.tvMesAnio = null;
        target.btnSiguiente = null;
        target.reciclador = null;
        target.progressEspera = null;
        target.tvSinDatos = null;
        target.tvTotalIngresos = null;
        target.tvTotalEgresos = null;

        // The two view fields exist only so their listeners can be removed here; afterwards they
        // are nulled so this binding holds no views.
        view2131296399.setOnClickListener(null);
        view2131296399 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
    }
}
