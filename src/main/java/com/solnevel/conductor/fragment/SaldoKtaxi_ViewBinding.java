/*
 * Binds the balance list, the total label and the progress bar of a SaldoKtaxi to views found by
 * id in its layout; unbind detaches the binding from the fragment before nulling those three
 * fields.
 */
package com.solnevel.conductor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class SaldoKtaxi_ViewBinding implements Unbinder {
    private SaldoKtaxi target;

    @UiThread
    public SaldoKtaxi_ViewBinding(SaldoKtaxi target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or points to another widget type; the quoted
        // field text only names the field in that error.
        target.listaItemSaldo = Utils.findRequiredViewAsType(source, R.id.lista_item_saldo, "field 'listaItemSaldo'", RecyclerView.class);
        target.tvTotalCuenta = Utils.findRequiredViewAsType(source, R.id.tv_total_cuenta, "field 'tvTotalCuenta'", TextView.class);
        target.progressEspera = Utils.findRequiredViewAsType(source, R.id.progress_espera, "field 'progressEspera'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaldoKtaxi target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listaItemSaldo = null;
        target.tvTotalCuenta = null;
        target.progressEspera = null;
    }
}
