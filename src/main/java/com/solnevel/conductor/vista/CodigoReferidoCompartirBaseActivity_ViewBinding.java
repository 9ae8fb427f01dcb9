/*
 * Assigns nine views of a CodigoReferidoCompartirBaseActivity layout to the activity's fields and
 * clears them in unbind. No listeners are attached, so unbinding only nulls fields. The
 * one-argument constructor searches from the window's decor view, so it needs the layout in place;
 * the two-argument form accepts any root containing these ids.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class CodigoReferidoCompartirBaseActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private CodigoReferidoCompartirBaseActivity target;

  @UiThread
  public CodigoReferidoCompartirBaseActivity_ViewBinding(CodigoReferidoCompartirBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodigoReferidoCompartirBaseActivity_ViewBinding(CodigoReferidoCompartirBaseActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is of another class, naming
    // the field in the message.
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tvTitulo, "field 'tvTitulo'", TextView.class);
    target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
    target.llSinCodigos = Utils.findRequiredViewAsType(source, R.id.llSinCodigos, "field 'llSinCodigos'", LinearLayout.class);
    target.tvTituloCodigo = Utils.findRequiredViewAsType(source, R.id.tvTituloCodigo, "field 'tvTituloCodigo'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTituloReferidos = Utils.findRequiredViewAsType(source, R.id.tvTituloReferidos, "field 'tvTituloReferidos'", TextView.class);
    target.recyclerViewInsignias = Utils.findRequiredViewAsType(source, R.id.recyclerViewInsignias, "field 'recyclerViewInsignias'", RecyclerView.class);
    target.llCodigos = Utils.findRequiredViewAsType(source, R.id.llCodigos, "field 'llCodigos'", LinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodigoReferidoCompartirBaseActivity target = this.target;
    // target doubles as the bound flag: a second unbind throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.tvTitulo = null;
    target.tvMensaje = null;
    target.llSinCodigos = null;
    target.tvTituloCodigo = null;
    target.recyclerView = null;
    target.tvTituloReferidos = null;
    target.recyclerViewInsignias = null;
    target.llCodigos = null;
    target.appbar = null;
  }
}
