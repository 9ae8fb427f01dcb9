/*
 * Binds the map screen's views, among them a MapView, a taximeter panel and several map controls,
 * into MapaBaseActivity's fields and attaches click listeners to eight of them. Seven of those
 * listeners pass the clicked view to the same onClick(View), so that method has to tell the views
 * apart, while the taximeter button calls onViewClicked() with no argument. Each clickable view is
 * also kept in this object so unbind can detach its listener after the activity's fields are
 * cleared. A view missing from the layout or of the wrong type makes the constructor throw,
 * leaving the activity partly bound.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;
import com.solnevel.wigets.LayoutPublicitario;
import com.mapbox.mapboxsdk.maps.MapView;

public class MapaBaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads it to detect a repeated call.
   */
  private MapaBaseActivity target;

  private View view2131886343;

  private View view2131886344;

  private View view2131886393;

  /**
   * Holds the btnGpsOn view, which has a listener but no field in the activity, so this is the
   * only reference unbind can use to release it.
   */
  private View view2131886418;

  private View view2131886473;

  private View view2131886410;

  private View view2131886411;

  private View view2131886420;

  @UiThread
  public MapaBaseActivity_ViewBinding(MapaBaseActivity target) {
    // Uses the window's decor view as search root, so setContentView must already have run or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapaBaseActivity_ViewBinding(final MapaBaseActivity target, View source) {
    this.target = target;

    View view;
    // Each zoom button is both an activity field and a click source; the p0 passed to onClick is
    // the same view stored in the field.
    view = Utils.findRequiredView(source, R.id.imb_zoom_mas, "field 'imbZoomMas' and method 'onClick'");
    target.imbZoomMas = Utils.castView(view, R.id.imb_zoom_mas, "field 'imbZoomMas'", ImageButton.class);
    view2131886343 = view;
    // Debouncing means a tap on one control is dropped if another debounced click was handled
    // earlier in the same main-thread cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imb_zoom_menos, "field 'imbZoomMenos' and method 'onClick'");
    target.imbZoomMenos = Utils.castView(view, R.id.imb_zoom_menos, "field 'imbZoomMenos'", ImageButton.class);
    view2131886344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGpsDisable, "field 'btnGpsDisable' and method 'onClick'");
    target.btnGpsDisable = Utils.castView(view, R.id.btnGpsDisable, "field 'btnGpsDisable'", ImageButton.class);
    view2131886393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPlaca = Utils.findRequiredViewAsType(source, R.id.tv_placa, "field 'tvPlaca'", TextView.class);
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv_sub_total, "field 'tvSubTotal'", TextView.class);
    // Unlike the other clickable views here, this one calls the no-argument onViewClicked and does
    // not go through onClick(View).
    view = Utils.findRequiredView(source, R.id.btn_mostrar_taximetro, "field 'btnMostrarTaximetro' and method 'onViewClicked'");
    target.btnMostrarTaximetro = Utils.castView(view, R.id.btn_mostrar_taximetro, "field 'btnMostrarTaximetro'", Button.class);
    view2131886473 = view;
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
    view = Utils.findRequiredView(source, R.id.img_btn_feria, "field 'imgBtnFeria' and method 'onClick'");
    target.imgBtnFeria = Utils.castView(view, R.id.img_btn_feria, "field 'imgBtnFeria'", ImageView.class);
    view2131886410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The MapView is only bound as a field; no listener is attached to it here.
    target.mapViewBox = Utils.findRequiredViewAsType(source, R.id.mapbox, "field 'mapViewBox'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_dejar_rastrear, "field 'btnDejarRastrear' and method 'onClick'");
    target.btnDejarRastrear = Utils.castView(view, R.id.btn_dejar_rastrear, "field 'btnDejarRastrear'", Button.class);
    view2131886411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_rastreo_panico, "field 'imgBtnRastreoPanico' and method 'onClick'");
    target.imgBtnRastreoPanico = Utils.castView(view, R.id.img_btn_rastreo_panico, "field 'imgBtnRastreoPanico'", ImageButton.class);
    view2131886420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Here lyPublicidad is bound as a plain field with no click listener, unlike in
    // ListaSolicitudesActivity_ViewBinding.
    target.lyPublicidad = Utils.findRequiredViewAsType(source, R.id.ly_publicidad, "field 'lyPublicidad'", LayoutPublicitario.class);
    target.progressBarClienteAbordo = Utils.findRequiredViewAsType(source, R.id.progress_bar_cliente_abordo, "field 'progressBarClienteAbordo'", ProgressBar.class);
    target.mapTouchLayer = Utils.findRequiredViewAsType(source, R.id.map_touch_layer, "field 'mapTouchLayer'", FrameLayout.class);
    target.rowTiempoEspera = Utils.findRequiredViewAsType(source, R.id.row_tiempo_espera, "field 'rowTiempoEspera'", TableRow.class);
    // The description names only the method because btnGpsOn has no field in the target; the view
    // is held solely in view2131886418.
    view = Utils.findRequiredView(source, R.id.btnGpsOn, "method 'onClick'");
    view2131886418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapaBaseActivity target = this.target;
    // Nulling target right after the check makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 24 fields the constructor assigned, so the activity keeps no view references
    // after unbind.
    target.imbZoomMas = null;
    target.imbZoomMenos = null;
    target.btnGpsDisable = null;
    target.tvPlaca = null;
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
    target.imgBtnFeria = null;
    target.mapViewBox = null;
    target.btnDejarRastrear = null;
    target.imgBtnRastreoPanico = null;
    target.lyPublicidad = null;
    target.progressBarClienteAbordo = null;
    target.mapTouchLayer = null;
    target.rowTiempoEspera = null;

    // All eight stored click views lose their listeners, including the btnGpsOn view that no
    // activity field points to.
    view2131886343.setOnClickListener(null);
    view2131886343 = null;
    view2131886344.setOnClickListener(null);
    view2131886344 = null;
    view2131886393.setOnClickListener(null);
    view2131886393 = null;
    view2131886473.setOnClickListener(null);
    view2131886473 = null;
    view2131886410.setOnClickListener(null);
    view2131886410 = null;
    view2131886411.setOnClickListener(null);
    view2131886411 = null;
    view2131886420.setOnClickListener(null);
    view2131886420 = null;
    view2131886418.setOnClickListener(null);
    view2131886418 = null;
  }
}
