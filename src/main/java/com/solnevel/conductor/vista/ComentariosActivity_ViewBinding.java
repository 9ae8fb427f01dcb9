/*
 * Assigns seven views of a ComentariosActivity layout to the activity's fields, including a
 * SwipyRefreshLayout and a RecyclerView, and nulls them in unbind. No click handlers are set here.
 * The one-argument constructor searches the window's decor view, so it needs the layout already
 * set.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.solnevel.conductor.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ComentariosActivity_ViewBinding implements Unbinder {
  private ComentariosActivity target;

  @UiThread
  public ComentariosActivity_ViewBinding(ComentariosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComentariosActivity_ViewBinding(ComentariosActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view's class does not match,
    // naming the field in the error.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipyRefreshLayout.class);
    target.tvSinDatos = Utils.findRequiredViewAsType(source, R.id.tv_sin_datos, "field 'tvSinDatos'", TextView.class);
    target.perfilDefault = Utils.findRequiredViewAsType(source, R.id.perfil_default, "field 'perfilDefault'", CircularImageView.class);
    target.tvNameConductor = Utils.findRequiredViewAsType(source, R.id.tv_name_conductor, "field 'tvNameConductor'", TextView.class);
    target.tvFecha = Utils.findRequiredViewAsType(source, R.id.tv_fecha, "field 'tvFecha'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComentariosActivity target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code touching them must not run after
    // unbind.
    target.appbar = null;
    target.myRecyclerView = null;
    target.swipeRefresh = null;
    target.tvSinDatos = null;
    target.perfilDefault = null;
    target.tvNameConductor = null;
    target.tvFecha = null;
  }
}
