/*
 * Sets the RecyclerView and ProgressBar fields of a CompraServicios from the lista_item and
 * progress_espera ids, and sets them back to null on unbind.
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

public class CompraServicios_ViewBinding implements Unbinder {
    private CompraServicios target;

    @UiThread
    public CompraServicios_ViewBinding(CompraServicios target, View source) {
        this.target = target;

        target.listaItem = Utils.findRequiredViewAsType(source, R.id.lista_item, "field 'listaItem'", RecyclerView.class);
        target.progressEspera = Utils.findRequiredViewAsType(source, R.id.progress_espera, "field 'progressEspera'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompraServicios target = this.target;
        // The target is read into a local before this.target is cleared, so a later call finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listaItem = null;
        target.progressEspera = null;
    }
}
