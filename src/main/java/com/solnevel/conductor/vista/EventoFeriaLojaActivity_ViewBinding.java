/*
 * Binds the toolbar and WebView of EventoFeriaLojaActivity to its fields through ButterKnife.
 * There are no click bindings, and unbind() only nulls the two fields.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class EventoFeriaLojaActivity_ViewBinding implements Unbinder {
  private EventoFeriaLojaActivity target;

  @UiThread
  public EventoFeriaLojaActivity_ViewBinding(EventoFeriaLojaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventoFeriaLojaActivity_ViewBinding(EventoFeriaLojaActivity target, View source) {
    this.target = target;

    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    // The field name mWebView differs from the layout id wv_info_feria, and the lookup throws if
    // that id is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_info_feria, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventoFeriaLojaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call throws instead of repeating the work.
    this.target = null;

    target.appbar = null;
    target.mWebView = null;
  }
}
