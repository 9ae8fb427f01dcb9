/*
 * Looks up the views of ComponentePublicitarioActivity's layout by id and stores them in the
 * activity's fields. Taps on the close button go to the activity's onClick method through a
 * debounced listener. unbind reverses both steps: it nulls the fields, then detaches that
 * listener. Each binding instance can be unbound only once.
 */
package com.solnevel.conductor.vista;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;
import com.solnevel.wigets.GifImageView;

public class ComponentePublicitarioActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is also how a second unbind
   * is detected.
   */
  private ComponentePublicitarioActivity target;

  /**
   * Kept only so unbind can detach the click listener, because the listener captures the activity.
   */
  private View imbCloseListenerView;

  @UiThread
  public ComponentePublicitarioActivity_ViewBinding(ComponentePublicitarioActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComponentePublicitarioActivity_ViewBinding(final ComponentePublicitarioActivity target,
      View source) {
    this.target = target;

    View view;
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_image_view, "field 'gifImageView'", GifImageView.class);
    target.imgPublicidad = Utils.findRequiredViewAsType(source, R.id.img_publicidad, "field 'imgPublicidad'", ImageView.class);
    target.videoViewPublicidad = Utils.findRequiredViewAsType(source, R.id.video_view_publicidad, "field 'videoViewPublicidad'", VideoView.class);
    // One lookup serves both the field and the listener; castView then checks that the view is an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.imb_close, "field 'imbClose' and method 'onClick'");
    target.imbClose = Utils.castView(view, R.id.imb_close, "field 'imbClose'", ImageButton.class);
    imbCloseListenerView = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // quick burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.fgmVideo = Utils.findRequiredViewAsType(source, R.id.fgm_video, "field 'fgmVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComponentePublicitarioActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImageView = null;
    target.imgPublicidad = null;
    target.videoViewPublicidad = null;
    target.imbClose = null;
    target.fgmVideo = null;

    // Removing the listener breaks the reference from the view back to the activity, which the
    // anonymous listener holds.
    imbCloseListenerView.setOnClickListener(null);
    imbCloseListenerView = null;
  }
}
