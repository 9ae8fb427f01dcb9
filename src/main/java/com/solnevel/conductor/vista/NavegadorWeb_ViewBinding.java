/*
 * Binds NavegadorWeb's WebView and toolbar into its fields and clears them in unbind; with no
 * listeners set, nothing but the target has to be kept.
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

public class NavegadorWeb_ViewBinding implements Unbinder {
  private NavegadorWeb target;

  @UiThread
  public NavegadorWeb_ViewBinding(NavegadorWeb target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavegadorWeb_ViewBinding(NavegadorWeb target, View source) {
    this.target = target;

    target.webViewInfo = Utils.findRequiredViewAsType(source, R.id.web_view_info, "field 'webViewInfo'", WebView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavegadorWeb target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewInfo = null;
    target.appbar = null;
  }
}
