/*
 * Looks up the list and the progress bar of a CompraServiciosTarjetaCredito in its layout, stores
 * them in the target's fields, and clears both again on unbind.
 */
package com.solnevel.conductor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class CompraServiciosTarjetaCredito_ViewBinding implements Unbinder {
    private CompraServiciosTarjetaCredito target;

    @UiThread
    public CompraServiciosTarjetaCredito_ViewBinding(CompraServiciosTarjetaCredito target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when lista_item is missing or is not a RecyclerView, so
        // the binding fails with the field's name in the message.
        target.listaItem = Utils.findRequiredViewAsType(source, R.id.lista_item, "field 'listaItem'", RecyclerView.class);
        target.progressEspera = Utils.findRequiredViewAsType(source, R.id.progress_espera, "field 'progressEspera'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompraServiciosTarjetaCredito target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listaItem = null;
        target.progressEspera = null;
    }
}
