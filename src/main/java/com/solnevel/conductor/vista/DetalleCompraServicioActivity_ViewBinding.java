/*
 * Binds the toolbar, the item RecyclerView and the waiting ProgressBar of
 * DetalleCompraServicioActivity to its fields through ButterKnife, with no click handlers. The
 * constructor fills the three fields from the root view, and unbind() nulls them once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class DetalleCompraServicioActivity_ViewBinding implements Unbinder {
  private DetalleCompraServicioActivity target;

  @UiThread
  public DetalleCompraServicioActivity_ViewBinding(DetalleCompraServicioActivity target) {
    // Uses the decor view as the root, so the activity's content view must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleCompraServicioActivity_ViewBinding(DetalleCompraServicioActivity target, View source) {
    this.target = target;

    // Throws if R.id.appbar is missing or is not a Toolbar. The other two lookups check their own
    // types the same way.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    target.listaItem = Utils.findRequiredViewAsType(source, R.id.lista_item, "field 'listaItem'", RecyclerView.class);
    target.progressEspera = Utils.findRequiredViewAsType(source, R.id.progress_espera, "field 'progressEspera'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleCompraServicioActivity target = this.target;
    // Clearing target on the first call makes any repeated unbind() throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.listaItem = null;
    target.progressEspera = null;
  }
}
