/*
 * Finds the single message TextView in ComponentesActivity's layout and stores it in the
 * activity's field; unbind clears it again.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class ComponentesActivity_ViewBinding implements Unbinder {
  private ComponentesActivity target;

  @UiThread
  public ComponentesActivity_ViewBinding(ComponentesActivity target) {
    // The decor view is the search root, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComponentesActivity_ViewBinding(ComponentesActivity target, View source) {
    this.target = target;

    target.txtMensajeComponente = Utils.findRequiredViewAsType(source, R.id.txtMensajeComponente, "field 'txtMensajeComponente'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComponentesActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMensajeComponente = null;
  }
}
