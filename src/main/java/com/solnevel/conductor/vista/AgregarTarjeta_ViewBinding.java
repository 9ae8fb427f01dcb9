/*
 * Connects the views of an AgregarTarjeta layout to the activity's fields and its register-card
 * button to onViewClicked, then undoes that in unbind. The one-argument constructor searches from
 * the window's decor view; the two-argument one resolves each id from source and assigns it
 * straight into the target's fields. The button is kept only in viewBtnRegistrarTarjeta so unbind
 * can remove its listener. unbind nulls the target first, which makes a second call fail.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.solnevel.conductor.R;

public class AgregarTarjeta_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there, so it marks whether the bindings are still live.
   */
  private AgregarTarjeta target;

  private View viewBtnRegistrarTarjeta;

  @UiThread
  public AgregarTarjeta_ViewBinding(AgregarTarjeta target) {
    // The decor view spans the whole window, so the layout must already be set or the lookups
    // below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgregarTarjeta_ViewBinding(final AgregarTarjeta target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.txtNumeroTarjeta = Utils.findRequiredViewAsType(source, R.id.txtNumeroTarjeta, "field 'txtNumeroTarjeta'", TextInputEditText.class);
    target.txtFechaTarjeta = Utils.findRequiredViewAsType(source, R.id.txtFechaTarjeta, "field 'txtFechaTarjeta'", TextInputEditText.class);
    target.txtCVVTarjeta = Utils.findRequiredViewAsType(source, R.id.txtCVVTarjeta, "field 'txtCVVTarjeta'", TextView.class);
    target.ccpLoadFullNumber = Utils.findRequiredViewAsType(source, R.id.ccp_loadFullNumber, "field 'ccpLoadFullNumber'", CountryCodePicker.class);
    target.editTextLoadCarrierNumber = Utils.findRequiredViewAsType(source, R.id.editText_loadCarrierNumber, "field 'editTextLoadCarrierNumber'", TextView.class);
    target.imgAyudaVencimiento = Utils.findRequiredViewAsType(source, R.id.img_ayuda_vencimiento, "field 'imgAyudaVencimiento'", ImageView.class);
    target.imgAyudaCvv = Utils.findRequiredViewAsType(source, R.id.img_ayuda_cvv, "field 'imgAyudaCvv'", ImageView.class);
    target.imgTarjeta = Utils.findRequiredViewAsType(source, R.id.img_tarjeta, "field 'imgTarjeta'", ImageView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtPhoneNumber, "field 'txtPhoneNumber'", TextInputEditText.class);
    target.txtOptionalParameter = Utils.findRequiredViewAsType(source, R.id.txtOptionalParameter, "field 'txtOptionalParameter'", TextInputEditText.class);
    target.lySinSolicitud = Utils.findRequiredViewAsType(source, R.id.lySinSolicitud, "field 'lySinSolicitud'", LinearLayout.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn1'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn2'", TextView.class);
    target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'btn3'", TextView.class);
    target.btn4 = Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'btn4'", TextView.class);
    target.btn5 = Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'btn5'", TextView.class);
    target.btn6 = Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'btn6'", TextView.class);
    target.btn7 = Utils.findRequiredViewAsType(source, R.id.btn_7, "field 'btn7'", TextView.class);
    target.btn8 = Utils.findRequiredViewAsType(source, R.id.btn_8, "field 'btn8'", TextView.class);
    target.btn9 = Utils.findRequiredViewAsType(source, R.id.btn_9, "field 'btn9'", TextView.class);
    target.btn10 = Utils.findRequiredViewAsType(source, R.id.btn_10, "field 'btn10'", TextView.class);
    // btn11 is bound as a LinearLayout, unlike btn1 to btn10, so its field type must accept one.
    target.btn11 = Utils.findRequiredViewAsType(source, R.id.btn_11, "field 'btn11'", LinearLayout.class);
    // Found without a cast because the button only needs a listener, not a field.
    view = Utils.findRequiredView(source, R.id.btnRegistrarTarjeta, "method 'onViewClicked'");
    viewBtnRegistrarTarjeta = view;
    // The debouncing listener drops repeat clicks delivered before the main thread re-enables it,
    // so a quick double tap reaches onViewClicked once.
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
    AgregarTarjeta target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.txtNumeroTarjeta = null;
    target.txtFechaTarjeta = null;
    target.txtCVVTarjeta = null;
    target.ccpLoadFullNumber = null;
    target.editTextLoadCarrierNumber = null;
    target.imgAyudaVencimiento = null;
    target.imgAyudaCvv = null;
    target.imgTarjeta = null;
    target.txtEmail = null;
    target.txtPhoneNumber = null;
    target.txtOptionalParameter = null;
    target.lySinSolicitud = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btn10 = null;
    target.btn11 = null;

    // Removing the listener drops the anonymous callback, which holds a reference to target.
    viewBtnRegistrarTarjeta.setOnClickListener(null);
    viewBtnRegistrarTarjeta = null;
  }
}
