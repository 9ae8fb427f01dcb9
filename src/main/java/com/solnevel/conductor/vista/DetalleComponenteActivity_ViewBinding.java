/*
 * Binds DetalleComponenteActivity's two text views, an image, a button, a marker image and a map
 * text view. Debounced clicks on the marker image and the map text view go to the shared
 * onClick(View). btnAceptar gets no listener from this class. unbind clears the six fields and
 * removes both listeners.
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

public class DetalleComponenteActivity_ViewBinding implements Unbinder {
  private DetalleComponenteActivity target;

  /**
   * Stored only so unbind can clear this view's click listener.
   */
  private View markerListenerView;

  private View txtVerMapaListenerView;

  @UiThread
  public DetalleComponenteActivity_ViewBinding(DetalleComponenteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleComponenteActivity_ViewBinding(final DetalleComponenteActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtTitulo = Utils.findRequiredViewAsType(source, R.id.txtTitulo, "field 'txtTitulo'", TextView.class);
    target.txtDescripcion = Utils.findRequiredViewAsType(source, R.id.txtDescripcion, "field 'txtDescripcion'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // A plain lookup: unlike marker and txtVerMapa, this view gets no click listener here.
    target.btnAceptar = Utils.findRequiredViewAsType(source, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
    view = Utils.findRequiredView(source, R.id.marker, "field 'marker' and method 'onClick'");
    target.marker = Utils.castView(view, R.id.marker, "field 'marker'", ImageView.class);
    markerListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners forward the clicked view, so onClick receives either the marker ImageView
        // or the txtVerMapa TextView and must branch on which one it got.
        target.onClick(v);
      }
    });
    // A TextView can take a click listener too; the local view variable is reused after being
    // saved in markerListenerView.
    view = Utils.findRequiredView(source, R.id.txtVerMapa, "field 'txtVerMapa' and method 'onClick'");
    target.txtVerMapa = Utils.castView(view, R.id.txtVerMapa, "field 'txtVerMapa'", TextView.class);
    txtVerMapaListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleComponenteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitulo = null;
    target.txtDescripcion = null;
    target.img = null;
    target.btnAceptar = null;
    target.marker = null;
    target.txtVerMapa = null;

    // Both stored views are detached in turn; after this, with target already null, the binding
    // holds no references.
    markerListenerView.setOnClickListener(null);
    markerListenerView = null;
    txtVerMapaListenerView.setOnClickListener(null);
    txtVerMapaListenerView = null;
  }
}
