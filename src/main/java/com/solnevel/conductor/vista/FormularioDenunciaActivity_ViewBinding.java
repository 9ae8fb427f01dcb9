/*
 * Binds FormularioDenunciaActivity's send, camera and gallery buttons and its toolbar through
 * ButterKnife. All three buttons forward debounced taps to the same onClick(View) method, so that
 * handler has to tell them apart by the view it receives. Each button view is also kept in its own
 * field so that unbind() can detach the listeners after the activity fields are nulled.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class FormularioDenunciaActivity_ViewBinding implements Unbinder {
  private FormularioDenunciaActivity target;

  /**
   * One stored view per clickable button. The toolbar has no listener and needs no such field.
   */
  private View btnEnviarDenunciaView;

  private View btnCamaraView;

  private View btnGaleriaView;

  @UiThread
  public FormularioDenunciaActivity_ViewBinding(FormularioDenunciaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormularioDenunciaActivity_ViewBinding(final FormularioDenunciaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_enviar_denuncia, "field 'btnEnviarDenuncia' and method 'onClick'");
    target.btnEnviarDenuncia = Utils.castView(view, R.id.btn_enviar_denuncia, "field 'btnEnviarDenuncia'", Button.class);
    btnEnviarDenunciaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view so that the shared onClick(View) can branch on which of the three
        // buttons was pressed.
        target.onClick(p0);
      }
    });
    // Bound between the button lookups. The binding order matters only in that an earlier lookup's
    // failure stops every later one.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_camara, "field 'btnCamara' and method 'onClick'");
    target.btnCamara = Utils.castView(view, R.id.btn_camara, "field 'btnCamara'", Button.class);
    btnCamaraView = view;
    // The debounce applies across buttons as well, so tapping camera right after send drops the
    // second tap until clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_galeria, "field 'btnGaleria' and method 'onClick'");
    target.btnGaleria = Utils.castView(view, R.id.btn_galeria, "field 'btnGaleria'", Button.class);
    btnGaleriaView = view;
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
    FormularioDenunciaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEnviarDenuncia = null;
    target.appbar = null;
    target.btnCamara = null;
    target.btnGaleria = null;

    // Each stored button gets its listener removed before its reference is dropped. This frees the
    // three anonymous listeners that capture the activity.
    btnEnviarDenunciaView.setOnClickListener(null);
    btnEnviarDenunciaView = null;
    btnCamaraView.setOnClickListener(null);
    btnCamaraView = null;
    btnGaleriaView.setOnClickListener(null);
    btnGaleriaView = null;
  }
}
