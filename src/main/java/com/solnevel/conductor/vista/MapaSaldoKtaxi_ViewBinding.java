/*
 * Binds MapaSaldoKtaxi's toolbar and five buttons, sending every click from the purchase, Waze,
 * location and both zoom buttons to onViewClicked(View) with the clicked view as argument. The
 * five clickable views are kept here as well, so unbind can remove their listeners after the
 * activity's fields are nulled. unbind throws if it is called a second time.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class MapaSaldoKtaxi_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null check in unbind depends on it.
   */
  private MapaSaldoKtaxi target;

  private View view2131886428;

  private View view2131886429;

  private View view2131886434;

  private View view2131886343;

  private View view2131886344;

  @UiThread
  public MapaSaldoKtaxi_ViewBinding(MapaSaldoKtaxi target) {
    // Searches from the decor view, so the layout must be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapaSaldoKtaxi_ViewBinding(final MapaSaldoKtaxi target, View source) {
    this.target = target;

    View view;
    // The toolbar is bound as a plain field and gets no listener.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_comprar, "field 'btnComprar' and method 'onViewClicked'");
    target.btnComprar = Utils.castView(view, R.id.btn_comprar, "field 'btnComprar'", Button.class);
    view2131886428 = view;
    // All five listeners forward p0 to the one handler, so onViewClicked must distinguish the
    // buttons itself; debouncing also drops a second tap landing on another of these buttons
    // before clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_waze, "field 'btnWaze' and method 'onViewClicked'");
    target.btnWaze = Utils.castView(view, R.id.btn_waze, "field 'btnWaze'", ImageButton.class);
    view2131886429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_location, "field 'imgBtnLocation' and method 'onViewClicked'");
    target.imgBtnLocation = Utils.castView(view, R.id.img_btn_location, "field 'imgBtnLocation'", ImageButton.class);
    view2131886434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imb_zoom_mas, "field 'imbZoomMas' and method 'onViewClicked'");
    target.imbZoomMas = Utils.castView(view, R.id.imb_zoom_mas, "field 'imbZoomMas'", ImageButton.class);
    view2131886343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imb_zoom_menos, "field 'imbZoomMenos' and method 'onViewClicked'");
    target.imbZoomMenos = Utils.castView(view, R.id.imb_zoom_menos, "field 'imbZoomMenos'", ImageButton.class);
    view2131886344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapaSaldoKtaxi target = this.target;
    // A second unbind throws here because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.btnComprar = null;
    target.btnWaze = null;
    target.imgBtnLocation = null;
    target.imbZoomMas = null;
    target.imbZoomMenos = null;

    // Listeners are detached through the stored views, since the activity's button fields were
    // nulled just above.
    view2131886428.setOnClickListener(null);
    view2131886428 = null;
    view2131886429.setOnClickListener(null);
    view2131886429 = null;
    view2131886434.setOnClickListener(null);
    view2131886434 = null;
    view2131886343.setOnClickListener(null);
    view2131886343 = null;
    view2131886344.setOnClickListener(null);
    view2131886344 = null;
  }
}
