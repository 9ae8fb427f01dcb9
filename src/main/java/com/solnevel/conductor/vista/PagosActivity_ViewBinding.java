/*
 * Binds PagosActivity's toolbar, payment RecyclerView and pay-debts button, routing the button's
 * debounced click to the no-argument onViewClicked. The button is also kept here so unbind can
 * remove its listener after the activity's fields are cleared; unbind throws on a second call.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class PagosActivity_ViewBinding implements Unbinder {
  private PagosActivity target;

  private View view2131886424;

  @UiThread
  public PagosActivity_ViewBinding(PagosActivity target) {
    // Uses the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PagosActivity_ViewBinding(final PagosActivity target, View source) {
    this.target = target;

    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    // The RecyclerView is only bound; no adapter or layout manager is set here.
    target.listItemPago = Utils.findRequiredViewAsType(source, R.id.list_item_pago, "field 'listItemPago'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_pagar_deudas, "field 'btnPagarDeudas' and method 'onViewClicked'");
    target.btnPagarDeudas = Utils.castView(view, R.id.btn_pagar_deudas, "field 'btnPagarDeudas'", Button.class);
    view2131886424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PagosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.listItemPago = null;
    target.btnPagarDeudas = null;

    // Removing the listener drops its captured reference to the activity.
    view2131886424.setOnClickListener(null);
    view2131886424 = null;
  }
}
