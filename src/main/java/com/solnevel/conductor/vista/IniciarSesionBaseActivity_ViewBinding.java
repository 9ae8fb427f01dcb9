/*
 * Binds IniciarSesionBaseActivity's login form views through ButterKnife: the toolbar, email and
 * password inputs, the show-password checkbox, the connection-status field and the three buttons.
 * Taps on button2, btnAcceder and btnolvidemicontrasenia all go debounced to one onClick(View),
 * which receives the tapped view to tell them apart. The last of these three has no activity
 * field, so its stored View is the only reference the binding keeps for later removing the
 * listener. unbind() nulls the seven fields, then detaches all three listeners.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class IniciarSesionBaseActivity_ViewBinding implements Unbinder {
  private IniciarSesionBaseActivity target;

  /**
   * One stored view per clickable control so that unbind() can remove each listener once the
   * activity fields are null.
   */
  private View button2View;

  private View btnAccederView;

  /**
   * The only reference to the forgot-password view, because that view is bound for clicks only and
   * has no activity field.
   */
  private View btnolvidemicontraseniaView;

  @UiThread
  public IniciarSesionBaseActivity_ViewBinding(IniciarSesionBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IniciarSesionBaseActivity_ViewBinding(final IniciarSesionBaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", Button.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toolbar field is filled from R.id.appbar, so renaming that id in the layout breaks this
    // lookup.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'toolbar'", Toolbar.class);
    target.txtUsuarioemail = Utils.findRequiredViewAsType(source, R.id.txtuarioLog, "field 'txtUsuarioemail'", EditText.class);
    target.txtclavUsuario = Utils.findRequiredViewAsType(source, R.id.txtContraniaLog, "field 'txtclavUsuario'", EditText.class);
    target.mostrarContrasenia = Utils.findRequiredViewAsType(source, R.id.mostrarContrasenia, "field 'mostrarContrasenia'", CheckBox.class);
    // Looked up as an EditText, so the tv_estado_internet view must be an EditText or a subclass,
    // or the constructor throws.
    target.tvEstadoInternet = Utils.findRequiredViewAsType(source, R.id.tv_estado_internet, "field 'tvEstadoInternet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAcceder, "field 'btnAcceder' and method 'onClick'");
    target.btnAcceder = Utils.castView(view, R.id.btnAcceder, "field 'btnAcceder'", Button.class);
    btnAccederView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The error text names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.btnolvidemicontrasenia, "method 'onClick'");
    btnolvidemicontraseniaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Shares onClick(View) with the other two buttons. The tapped view is what lets the
        // handler recognise this one.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IniciarSesionBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() throw before it reaches the listener
    // removals below.
    this.target = null;

    target.button2 = null;
    target.toolbar = null;
    target.txtUsuarioemail = null;
    target.txtclavUsuario = null;
    target.mostrarContrasenia = null;
    target.tvEstadoInternet = null;
    target.btnAcceder = null;

    // All three listeners capture the activity, so each is removed here and its stored view
    // dropped.
    button2View.setOnClickListener(null);
    button2View = null;
    btnAccederView.setOnClickListener(null);
    btnAccederView = null;
    btnolvidemicontraseniaView.setOnClickListener(null);
    btnolvidemicontraseniaView = null;
  }
}
