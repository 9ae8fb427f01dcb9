/*
 * Wires the views of ListaSolicitudesActivity's layout into its fields and routes two clicks to
 * its methods, then undoes both in unbind. The constructor looks up each view under source by id
 * and throws if one is absent or of the wrong type, leaving any fields assigned before that point
 * in place. The two clickable views are also kept in this object, so unbind can detach their
 * listeners after the activity's own fields are nulled. Binding needs the layout already inflated,
 * and unbind may run only once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;
import com.solnevel.wigets.LayoutPublicitario;

public class ListaSolicitudesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind recognises a binding
   * that was already cleared.
   */
  private ListaSolicitudesActivity target;

  /**
   * Kept apart from target.btnMostrarTaximetro so its listener can still be removed after that
   * field has been nulled.
   */
  private View view2131886473;

  private View view2131886426;

  @UiThread
  public ListaSolicitudesActivity_ViewBinding(ListaSolicitudesActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListaSolicitudesActivity_ViewBinding(final ListaSolicitudesActivity target, View source) {
    this.target = target;

    View view;
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv_sub_total, "field 'tvSubTotal'", TextView.class);
    // The description text is used only in the exception raised when the view is missing; the cast
    // on the next line checks the type separately.
    view = Utils.findRequiredView(source, R.id.btn_mostrar_taximetro, "field 'btnMostrarTaximetro' and method 'onViewClicked'");
    target.btnMostrarTaximetro = Utils.castView(view, R.id.btn_mostrar_taximetro, "field 'btnMostrarTaximetro'", Button.class);
    view2131886473 = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // runs its queued re-enable, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHoraInicio = Utils.findRequiredViewAsType(source, R.id.tv_hora_inicio, "field 'tvHoraInicio'", TextView.class);
    target.tvHoraFin = Utils.findRequiredViewAsType(source, R.id.tv_hora_fin, "field 'tvHoraFin'", TextView.class);
    target.tvDistanciaRecorrida = Utils.findRequiredViewAsType(source, R.id.tv_distancia_recorrida, "field 'tvDistanciaRecorrida'", TextView.class);
    target.tvVelocidad = Utils.findRequiredViewAsType(source, R.id.tv_velocidad, "field 'tvVelocidad'", TextView.class);
    target.tvTiempo = Utils.findRequiredViewAsType(source, R.id.tv_tiempo, "field 'tvTiempo'", TextView.class);
    target.tvCosotoArranque = Utils.findRequiredViewAsType(source, R.id.tv_cosoto_arranque, "field 'tvCosotoArranque'", TextView.class);
    target.tvValorDistancia = Utils.findRequiredViewAsType(source, R.id.tv_valor_distancia, "field 'tvValorDistancia'", TextView.class);
    target.tvTiempoEspera = Utils.findRequiredViewAsType(source, R.id.tv_tiempo_espera, "field 'tvTiempoEspera'", TextView.class);
    target.tvValorTiempo = Utils.findRequiredViewAsType(source, R.id.tv_valor_tiempo, "field 'tvValorTiempo'", TextView.class);
    target.lyTaximetro = Utils.findRequiredViewAsType(source, R.id.ly_taximetro, "field 'lyTaximetro'", LinearLayout.class);
    target.imgLogoKtaxi = Utils.findRequiredViewAsType(source, R.id.img_logo_ktaxi, "field 'imgLogoKtaxi'", ImageView.class);
    target.tvSinSolicitud = Utils.findRequiredViewAsType(source, R.id.tv_sin_solicitud, "field 'tvSinSolicitud'", TextView.class);
    // One lookup serves both the field, cast to LayoutPublicitario, and the click handler that
    // calls the no-argument onClick.
    view = Utils.findRequiredView(source, R.id.ly_publicidad, "field 'lyPublicidad' and method 'onClick'");
    target.lyPublicidad = Utils.castView(view, R.id.ly_publicidad, "field 'lyPublicidad'", LayoutPublicitario.class);
    view2131886426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rowTiempoEspera = Utils.findRequiredViewAsType(source, R.id.row_tiempo_espera, "field 'rowTiempoEspera'", TableRow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaSolicitudesActivity target = this.target;
    // Checking before clearing makes a second unbind throw instead of silently running against an
    // activity no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubTotal = null;
    target.btnMostrarTaximetro = null;
    target.tvHoraInicio = null;
    target.tvHoraFin = null;
    target.tvDistanciaRecorrida = null;
    target.tvVelocidad = null;
    target.tvTiempo = null;
    target.tvCosotoArranque = null;
    target.tvValorDistancia = null;
    target.tvTiempoEspera = null;
    target.tvValorTiempo = null;
    target.lyTaximetro = null;
    target.imgLogoKtaxi = null;
    target.tvSinSolicitud = null;
    target.lyPublicidad = null;
    target.rowTiempoEspera = null;

    // Listeners are removed through the locally held views because the anonymous listeners capture
    // target and would otherwise keep reaching the activity.
    view2131886473.setOnClickListener(null);
    view2131886473 = null;
    view2131886426.setOnClickListener(null);
    view2131886426 = null;
  }
}
