/*
 * Binds the month navigation, the transaction list and the summary labels of a
 * TransaccionesSaldoKtaxiFragment, and sends clicks on both arrow buttons to its one onViewClicked
 * method, which gets the tapped view to tell them apart. Each button is kept in a target field and
 * also in this object's own field, so unbind can still remove the listeners after the target's
 * fields are cleared.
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

public class TransaccionesSaldoKtaxiFragment_ViewBinding implements Unbinder {
    private TransaccionesSaldoKtaxiFragment target;

    private View view2131296399;
    private View view2131296400;

    @UiThread
    public TransaccionesSaldoKtaxiFragment_ViewBinding(final TransaccionesSaldoKtaxiFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fetches without a type check; castView then checks for ImageButton, so
        // the field and the listener share one lookup.
        view = Utils.findRequiredView(source, R.id.btn_anterior, "field 'btnAnterior' and method 'onViewClicked'");
        target.btnAnterior = Utils.castView(view, R.id.btn_anterior, "field 'btnAnterior'", ImageButton.class);
        view2131296399 = view;
        // The debouncing listener ignores a tap that comes right after another one, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMesAnio = Utils.findRequiredViewAsType(source, R.id.tv_mes_anio, "field 'tvMesAnio'", TextView.class);
        // The same local variable is reused for the second button; its listener also calls
        // onViewClicked, passing the btn_siguiente view.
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
        TransaccionesSaldoKtaxiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target first is what makes a repeated unbind throw; the local copy still
        // reaches the fragment's fields below.
        this.target = null;

        target.btnAnterior = null;
        target.tvMesAnio = null;
        target.btnSiguiente = null;
        target.reciclador = null;
        target.progressEspera = null;
        target.tvSinDatos = null;
        target.tvTotalIngresos = null;
        target.tvTotalEgresos = null;

        // Removing the listeners stops the buttons from holding the anonymous classes that refer
        // to the fragment.
        view2131296399.setOnClickListener(null);
        view2131296399 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
    }
}
