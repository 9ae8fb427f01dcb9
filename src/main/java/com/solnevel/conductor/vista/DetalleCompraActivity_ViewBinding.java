/*
 * Connects the views of the DetalleCompraActivity layout to that activity's fields through
 * ButterKnife, and sends taps on the contact button to the activity's no-argument onClick(). The
 * two-argument constructor looks up each view by resource id under a root view and stores it in
 * the matching activity field, then attaches a debouncing click listener. unbind() undoes this by
 * nulling the same fields and detaching the listener. The layout must be in place before
 * construction, because any missing or mistyped view makes the constructor throw, and unbind() may
 * be called only once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class DetalleCompraActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind() sets it to null, which is how a second unbind()
   * call is detected and rejected.
   */
  private DetalleCompraActivity target;

  /**
   * Kept apart from target.btnContactar so that unbind() can still reach the button to remove its
   * listener after the activity field is cleared.
   */
  private View btnContactarView;

  @UiThread
  public DetalleCompraActivity_ViewBinding(DetalleCompraActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or every
    // required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleCompraActivity_ViewBinding(final DetalleCompraActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class. The quoted text names the field in that error message.
    target.ivTaxi = Utils.findRequiredViewAsType(source, R.id.ivTaxi, "field 'ivTaxi'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvRol = Utils.findRequiredViewAsType(source, R.id.tvRol, "field 'tvRol'", TextView.class);
    target.rbCalificacion = Utils.findRequiredViewAsType(source, R.id.rbCalificacion, "field 'rbCalificacion'", RatingBar.class);
    target.ivEditarValoracion = Utils.findRequiredViewAsType(source, R.id.ivEditarValoracion, "field 'ivEditarValoracion'", ImageButton.class);
    target.tvEditarValoracion = Utils.findRequiredViewAsType(source, R.id.tvEditarValoracion, "field 'tvEditarValoracion'", TextView.class);
    target.llDatosConductor = Utils.findRequiredViewAsType(source, R.id.llDatosConductor, "field 'llDatosConductor'", LinearLayout.class);
    target.tvEmpresa = Utils.findRequiredViewAsType(source, R.id.tvEmpresa, "field 'tvEmpresa'", TextView.class);
    target.tvPlaca = Utils.findRequiredViewAsType(source, R.id.tvPlaca, "field 'tvPlaca'", TextView.class);
    target.tvRegistro = Utils.findRequiredViewAsType(source, R.id.tvRegistro, "field 'tvRegistro'", TextView.class);
    target.tvBarrio = Utils.findRequiredViewAsType(source, R.id.tvBarrio, "field 'tvBarrio'", TextView.class);
    target.tvCalles = Utils.findRequiredViewAsType(source, R.id.tvCalles, "field 'tvCalles'", TextView.class);
    target.tvFecha = Utils.findRequiredViewAsType(source, R.id.tvFecha, "field 'tvFecha'", TextView.class);
    target.tvTituloDetalle = Utils.findRequiredViewAsType(source, R.id.tv_titulo_detalle, "field 'tvTituloDetalle'", TextView.class);
    target.tvPrecioPedido = Utils.findRequiredViewAsType(source, R.id.tv_precio_pedido, "field 'tvPrecioPedido'", TextView.class);
    target.lyPrecioPedido = Utils.findRequiredViewAsType(source, R.id.ly_precio_pedido, "field 'lyPrecioPedido'", LinearLayout.class);
    target.tvDescripcionCompra = Utils.findRequiredViewAsType(source, R.id.tv_descripcion_compra, "field 'tvDescripcionCompra'", TextView.class);
    target.lyInformacion = Utils.findRequiredViewAsType(source, R.id.ly_informacion, "field 'lyInformacion'", LinearLayout.class);
    // Looked up once as a plain View so that the same instance serves both the typed field below
    // and the listener registration.
    view = Utils.findRequiredView(source, R.id.btn_contactar, "field 'btnContactar' and method 'onClick'");
    target.btnContactar = Utils.castView(view, R.id.btn_contactar, "field 'btnContactar'", Button.class);
    btnContactarView = view;
    // ButterKnife's debouncing listener ignores taps on debounced views that arrive after a click
    // and before the main thread re-enables clicks, so a quick double tap does not run onClick()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not forwarded, because the activity's onClick() takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleCompraActivity target = this.target;
    // A second unbind() fails here rather than running again, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no bound views, so any code that uses these
    // fields after unbind() sees null.
    target.ivTaxi = null;
    target.toolbar = null;
    target.appBar = null;
    target.tvRol = null;
    target.rbCalificacion = null;
    target.ivEditarValoracion = null;
    target.tvEditarValoracion = null;
    target.llDatosConductor = null;
    target.tvEmpresa = null;
    target.tvPlaca = null;
    target.tvRegistro = null;
    target.tvBarrio = null;
    target.tvCalles = null;
    target.tvFecha = null;
    target.tvTituloDetalle = null;
    target.tvPrecioPedido = null;
    target.lyPrecioPedido = null;
    target.tvDescripcionCompra = null;
    target.lyInformacion = null;
    target.btnContactar = null;

    // Removing the listener also removes the anonymous class's captured reference to the activity
    // from the button.
    btnContactarView.setOnClickListener(null);
    btnContactarView = null;
  }
}
