/*
 * Binds DetalleBoletin's image view, three text views and exit button, and sends debounced clicks
 * on the button to onViewClicked. The constructor and unbind pair up: unbind clears every field
 * that was set and detaches the single listener. unbind may run only once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class DetalleBoletin_ViewBinding implements Unbinder {
  private DetalleBoletin target;

  private View accionSalirListenerView;

  @UiThread
  public DetalleBoletin_ViewBinding(DetalleBoletin target) {
    // This form roots the lookups at the window's decor view, so the content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleBoletin_ViewBinding(final DetalleBoletin target, View source) {
    this.target = target;

    View view;
    target.imvFotoBoletin = Utils.findRequiredViewAsType(source, R.id.imv_foto_boletin, "field 'imvFotoBoletin'", ImageView.class);
    target.tvAsunto = Utils.findRequiredViewAsType(source, R.id.tv_asunto, "field 'tvAsunto'", TextView.class);
    target.tvMesaje = Utils.findRequiredViewAsType(source, R.id.tv_mesaje, "field 'tvMesaje'", TextView.class);
    // The view is found once, then cast to Button and given the listener; a view of another type
    // makes castView throw.
    view = Utils.findRequiredView(source, R.id.accion_salir, "field 'accionSalir' and method 'onViewClicked'");
    target.accionSalir = Utils.castView(view, R.id.accion_salir, "field 'accionSalir'", Button.class);
    accionSalirListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Bound after the listener is attached; if this lookup fails, the exit button's listener is
    // already in place.
    target.tvVerDetalle = Utils.findRequiredViewAsType(source, R.id.tv_ver_detalle, "field 'tvVerDetalle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleBoletin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvFotoBoletin = null;
    target.tvAsunto = null;
    target.tvMesaje = null;
    target.accionSalir = null;
    target.tvVerDetalle = null;

    // Breaks the link from the button's listener back to the activity.
    accionSalirListenerView.setOnClickListener(null);
    accionSalirListenerView = null;
  }
}
