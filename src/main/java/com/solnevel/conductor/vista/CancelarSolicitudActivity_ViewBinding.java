/*
 * Connects the views of a CancelarSolicitudActivity layout to its fields and wires its cancel and
 * accept buttons, then undoes both in unbind. The one-argument constructor searches from the
 * window's decor view. Both buttons are stored twice: in the target's fields for the activity, and
 * in this class's own fields so unbind can still reach them after the target's are nulled. Both
 * forward to the same target.onClick with the clicked view, so the activity must tell them apart
 * by that view.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class CancelarSolicitudActivity_ViewBinding implements Unbinder {
  private CancelarSolicitudActivity target;

  private View viewBtnCancelar;
  private View viewBtnAceptar;

  @UiThread
  public CancelarSolicitudActivity_ViewBinding(CancelarSolicitudActivity target) {
    // getDecorView covers the whole window, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelarSolicitudActivity_ViewBinding(final CancelarSolicitudActivity target, View source) {
    this.target = target;

    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    target.tvComentario = Utils.findRequiredViewAsType(source, R.id.tv_comentario, "field 'tvComentario'", EditText.class);
    // One lookup serves both the field and the listener; the text names both in any missing-view
    // error.
    view = Utils.findRequiredView(source, R.id.btn_cancelar, "field 'btnCancelar' and method 'onClick'");
    // castView throws if the found view is not a Button.
    target.btnCancelar = Utils.castView(view, R.id.btn_cancelar, "field 'btnCancelar'", Button.class);
    viewBtnCancelar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // view is reused for the second button; viewBtnCancelar keeps the first.
    view = Utils.findRequiredView(source, R.id.btn_aceptar, "field 'btnAceptar' and method 'onClick'");
    target.btnAceptar = Utils.castView(view, R.id.btn_aceptar, "field 'btnAceptar'", Button.class);
    viewBtnAceptar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each remaining lookup throws if its id is missing under source or has a different view
    // class.
    target.rBEventualidadSeis = Utils.findRequiredViewAsType(source, R.id.rB_eventualidad_seis, "field 'rBEventualidadSeis'", RadioButton.class);
    target.rBEventualidadOcho = Utils.findRequiredViewAsType(source, R.id.rB_eventualidad_ocho, "field 'rBEventualidadOcho'", RadioButton.class);
    target.rBEventualidadCuatro = Utils.findRequiredViewAsType(source, R.id.rB_eventualidad_cuatro, "field 'rBEventualidadCuatro'", RadioButton.class);
    target.rBEventualidadNueve = Utils.findRequiredViewAsType(source, R.id.rB_eventualidad_nueve, "field 'rBEventualidadNueve'", RadioButton.class);
    target.rbgEventualidades = Utils.findRequiredViewAsType(source, R.id.rbg_eventualidades, "field 'rbgEventualidades'", RadioGroup.class);
    target.lyCalificar = Utils.findRequiredViewAsType(source, R.id.ly_calificar, "field 'lyCalificar'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.textoContador = Utils.findRequiredViewAsType(source, R.id.texto_contador, "field 'textoContador'", TextView.class);
    target.tvTituloCancelar = Utils.findRequiredViewAsType(source, R.id.tv_titulo_cancelar, "field 'tvTituloCancelar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelarSolicitudActivity target = this.target;
    // A repeated unbind throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.tvComentario = null;
    target.btnCancelar = null;
    target.btnAceptar = null;
    target.rBEventualidadSeis = null;
    target.rBEventualidadOcho = null;
    target.rBEventualidadCuatro = null;
    target.rBEventualidadNueve = null;
    target.rbgEventualidades = null;
    target.lyCalificar = null;
    target.ratingBar = null;
    target.textoContador = null;
    target.tvTituloCancelar = null;

    // Uses the saved views, since btnCancelar and btnAceptar on the target are already null at
    // this point.
    viewBtnCancelar.setOnClickListener(null);
    viewBtnCancelar = null;
    viewBtnAceptar.setOnClickListener(null);
    viewBtnAceptar = null;
  }
}
