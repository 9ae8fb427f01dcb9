/*
 * Binds DetalleInsigniaActivity's content layout, badge image and two text views through
 * ButterKnife, and makes the whole content layout clickable. A tap anywhere on that LinearLayout
 * calls the activity's onViewClicked(). unbind() clears the four fields and then detaches the
 * listener through a separately kept reference.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class DetalleInsigniaActivity_ViewBinding implements Unbinder {
  private DetalleInsigniaActivity target;

  /**
   * Holds the clickable layout apart from target.content so that the listener can be removed after
   * the activity field is nulled.
   */
  private View contentView;

  @UiThread
  public DetalleInsigniaActivity_ViewBinding(DetalleInsigniaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleInsigniaActivity_ViewBinding(final DetalleInsigniaActivity target, View source) {
    this.target = target;

    View view;
    // The content view is both a field and the click source, so it is fetched once and then cast
    // to LinearLayout. A view of any other type makes construction fail.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", LinearLayout.class);
    contentView = view;
    // Debounced, so a rapid second tap on the layout before the main thread re-enables clicks does
    // not call onViewClicked() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These lookups come after the listener is set. If one of them throws, the content view still
    // carries a listener that refers to the activity.
    target.ivInsignia = Utils.findRequiredViewAsType(source, R.id.ivInsignia, "field 'ivInsignia'", ImageView.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tvTitulo, "field 'tvTitulo'", TextView.class);
    target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleInsigniaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ivInsignia = null;
    target.tvTitulo = null;
    target.tvMensaje = null;

    // Drops the listener, and with it the captured activity reference, from the layout view.
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
