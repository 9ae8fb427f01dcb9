/*
 * Binds HistorialComprasActivity's back button, title, calendar, message and count text views,
 * RecyclerView and progress bar through ButterKnife. It uses the same ids and view types as
 * HistorialActivity's binding, so both activities need layouts that supply all seven views. It
 * attaches no click handlers, and unbind() nulls the fields once.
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

public class HistorialComprasActivity_ViewBinding implements Unbinder {
  private HistorialComprasActivity target;

  @UiThread
  public HistorialComprasActivity_ViewBinding(HistorialComprasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorialComprasActivity_ViewBinding(HistorialComprasActivity target, View source) {
    this.target = target;

    // The back button is only stored here. Its click handling, if any, is left to the activity.
    target.imbAtras = Utils.findRequiredViewAsType(source, R.id.imb_atras, "field 'imbAtras'", ImageButton.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tv_titulo, "field 'tvTitulo'", TextView.class);
    // The cast check requires the calendar in this layout to be a CustomCalendarView, the same
    // class the other history screen uses.
    target.customCalendarView = Utils.findRequiredViewAsType(source, R.id.customCalendarView, "field 'customCalendarView'", CustomCalendarView.class);
    target.tvMensajeHistorial = Utils.findRequiredViewAsType(source, R.id.tvMensajeHistorial, "field 'tvMensajeHistorial'", TextView.class);
    target.tvCantidad = Utils.findRequiredViewAsType(source, R.id.tvCantidad, "field 'tvCantidad'", TextView.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    // A missing or wrongly typed skProgres_historial view stops the constructor here, after all
    // earlier fields are already set.
    target.skProgresHistorial = Utils.findRequiredViewAsType(source, R.id.skProgres_historial, "field 'skProgresHistorial'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorialComprasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Throws on a second call because the first call cleared target.
    this.target = null;

    // These assignments only drop references. They do not hide, stop or detach the views
    // themselves.
    target.imbAtras = null;
    target.tvTitulo = null;
    target.customCalendarView = null;
    target.tvMensajeHistorial = null;
    target.tvCantidad = null;
    target.myRecyclerView = null;
    target.skProgresHistorial = null;
  }
}
