/*
 * Binds DetalleSolicitudActivity's driver-data layout, toolbar and contact button through
 * ButterKnife, and sends debounced taps on the button to onViewClicked(). Construction needs all
 * three views present with the expected types, and unbind() reverses the bindings once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class DetalleSolicitudActivity_ViewBinding implements Unbinder {
  private DetalleSolicitudActivity target;

  /**
   * Kept so that unbind() can detach the button's listener even after target.btnContactar is
   * nulled.
   */
  private View btnContactarView;

  @UiThread
  public DetalleSolicitudActivity_ViewBinding(DetalleSolicitudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleSolicitudActivity_ViewBinding(final DetalleSolicitudActivity target, View source) {
    this.target = target;

    View view;
    target.llDatosConductor = Utils.findRequiredViewAsType(source, R.id.llDatosConductor, "field 'llDatosConductor'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Fetched as a plain View and then cast, so the same instance both fills the Button field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_contactar, "field 'btnContactar' and method 'onViewClicked'");
    target.btnContactar = Utils.castView(view, R.id.btn_contactar, "field 'btnContactar'", Button.class);
    btnContactarView = view;
    // The captured final target keeps the activity reachable from the button until unbind()
    // removes this listener.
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
    DetalleSolicitudActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDatosConductor = null;
    target.toolbar = null;
    target.btnContactar = null;

    // Runs after the activity fields are cleared, which is why it uses the stored view rather than
    // target.btnContactar.
    btnContactarView.setOnClickListener(null);
    btnContactarView = null;
  }
}
