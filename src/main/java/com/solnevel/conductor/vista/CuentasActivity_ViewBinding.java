/*
 * Binds CuentasActivity's toolbar, two text views and two image buttons, and wires both buttons to
 * the same onClick(View) method. Each button gets its own debounced listener, and both pass the
 * clicked view. onClick must therefore tell the buttons apart by that view, for example by its id.
 * unbind clears the five fields, then detaches both listeners.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class CuentasActivity_ViewBinding implements Unbinder {
  private CuentasActivity target;

  /**
   * Storing one view per listener lets unbind remove each listener separately.
   */
  private View btnAnteriorListenerView;

  private View btnSiguienteListenerView;

  @UiThread
  public CuentasActivity_ViewBinding(CuentasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CuentasActivity_ViewBinding(final CuentasActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_anterior, "field 'btnAnterior' and method 'onClick'");
    target.btnAnterior = Utils.castView(view, R.id.btn_anterior, "field 'btnAnterior'", ImageButton.class);
    btnAnteriorListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v, the tapped btn_anterior view, so the shared handler can identify the source.
        target.onClick(v);
      }
    });
    target.tvMesAnio = Utils.findRequiredViewAsType(source, R.id.tv_mes_anio, "field 'tvMesAnio'", TextView.class);
    // The local view variable is reused here; its earlier value is already saved in
    // btnAnteriorListenerView.
    view = Utils.findRequiredView(source, R.id.btn_siguiente, "field 'btnSiguiente' and method 'onClick'");
    target.btnSiguiente = Utils.castView(view, R.id.btn_siguiente, "field 'btnSiguiente'", ImageButton.class);
    btnSiguienteListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTotalCuenta = Utils.findRequiredViewAsType(source, R.id.tv_total_cuenta, "field 'tvTotalCuenta'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuentasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAnterior = null;
    target.tvMesAnio = null;
    target.btnSiguiente = null;
    target.tvTotalCuenta = null;
    target.appbar = null;

    // The listeners are removed after the fields are cleared; both stored views are non-null here
    // whenever the constructor completed.
    btnAnteriorListenerView.setOnClickListener(null);
    btnAnteriorListenerView = null;
    btnSiguienteListenerView.setOnClickListener(null);
    btnSiguienteListenerView = null;
  }
}
