/*
 * Binds HistorialActivity's back button, title, calendar, message and count text views,
 * RecyclerView and progress bar through ButterKnife. It attaches no click handlers, so any
 * reaction to these views, such as the back button, has to be set up in the activity itself. The
 * constructor fails on the first missing or wrongly typed view, and unbind() nulls the seven
 * fields once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.calendarview.CustomCalendarView;
import com.solnevel.conductor.R;

public class HistorialActivity_ViewBinding implements Unbinder {
  private HistorialActivity target;

  @UiThread
  public HistorialActivity_ViewBinding(HistorialActivity target) {
    // Builds on the decor view, so the layout must be inflated into the window before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorialActivity_ViewBinding(HistorialActivity target, View source) {
    this.target = target;

    // Throws if imb_atras is absent or not an ImageButton. No listener is attached to it here.
    target.imbAtras = Utils.findRequiredViewAsType(source, R.id.imb_atras, "field 'imbAtras'", ImageButton.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tv_titulo, "field 'tvTitulo'", TextView.class);
    // CustomCalendarView comes from the com.solnevel.calendarview package, and the layout view
    // must be of that class or the cast check fails.
    target.customCalendarView = Utils.findRequiredViewAsType(source, R.id.customCalendarView, "field 'customCalendarView'", CustomCalendarView.class);
    target.tvMensajeHistorial = Utils.findRequiredViewAsType(source, R.id.tvMensajeHistorial, "field 'tvMensajeHistorial'", TextView.class);
    target.tvCantidad = Utils.findRequiredViewAsType(source, R.id.tvCantidad, "field 'tvCantidad'", TextView.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    // The field name skProgresHistorial maps to the id skProgres_historial, and the view must be a
    // ProgressBar.
    target.skProgresHistorial = Utils.findRequiredViewAsType(source, R.id.skProgres_historial, "field 'skProgresHistorial'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind() throw before it touches the fields.
    this.target = null;

    // After unbind() these fields are null, so activity code that runs later must not use them.
    target.imbAtras = null;
    target.tvTitulo = null;
    target.customCalendarView = null;
    target.tvMensajeHistorial = null;
    target.tvCantidad = null;
    target.myRecyclerView = null;
    target.skProgresHistorial = null;
  }
}
