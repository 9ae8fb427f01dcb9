/*
 * Binds ContactenosActivity's country code picker, custom spinner and button, and sends debounced
 * clicks on the button to onViewClicked. unbind clears the three fields and detaches that
 * listener.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.CustomSpinner;

public class ContactenosActivity_ViewBinding implements Unbinder {
  private ContactenosActivity target;

  /**
   * Remembered so unbind can remove the click listener.
   */
  private View btnHabCorreoListenerView;

  @UiThread
  public ContactenosActivity_ViewBinding(ContactenosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactenosActivity_ViewBinding(final ContactenosActivity target, View source) {
    this.target = target;

    View view;
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.spCorreo = Utils.findRequiredViewAsType(source, R.id.spCorreo, "field 'spCorreo'", CustomSpinner.class);
    // The description string names both the field and the method, so a failed lookup reports both
    // uses of the id.
    view = Utils.findRequiredView(source, R.id.btnHabCorreo, "field 'btnHabCorreo' and method 'onViewClicked'");
    target.btnHabCorreo = Utils.castView(view, R.id.btnHabCorreo, "field 'btnHabCorreo'", Button.class);
    btnHabCorreoListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactenosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccp = null;
    target.spCorreo = null;
    target.btnHabCorreo = null;

    // Without this, the button's listener would keep a reference to the activity after unbind.
    btnHabCorreoListenerView.setOnClickListener(null);
    btnHabCorreoListenerView = null;
  }
}
