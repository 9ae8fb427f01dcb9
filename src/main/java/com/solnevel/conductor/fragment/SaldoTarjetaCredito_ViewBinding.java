/*
 * Stores the list, the total-amount label and the progress bar of a SaldoTarjetaCredito, found by
 * id in its layout, and clears them again on unbind; it reads the same three ids as the SaldoKtaxi
 * binding.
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

public class SaldoTarjetaCredito_ViewBinding implements Unbinder {
    private SaldoTarjetaCredito target;

    @UiThread
    public SaldoTarjetaCredito_ViewBinding(SaldoTarjetaCredito target, View source) {
        this.target = target;

        target.listaItemSaldo = Utils.findRequiredViewAsType(source, R.id.lista_item_saldo, "field 'listaItemSaldo'", RecyclerView.class);
        target.tvTotalCuenta = Utils.findRequiredViewAsType(source, R.id.tv_total_cuenta, "field 'tvTotalCuenta'", TextView.class);
        target.progressEspera = Utils.findRequiredViewAsType(source, R.id.progress_espera, "field 'progressEspera'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local first lets unbind mark itself finished before clearing fields, so a
        // repeated call throws instead of running twice.
        SaldoTarjetaCredito target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listaItemSaldo = null;
        target.tvTotalCuenta = null;
        target.progressEspera = null;
    }
}
