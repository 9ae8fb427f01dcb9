/*
 * Connects the btnActualizar view of a NotificacionesFragment layout to its
 * actualizarNotificaciones method, and undoes that link on unbind so the view stops pointing at
 * the fragment.
 */
package com.solnevel.conductor.boletines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.conductor.R;

public class NotificacionesFragment_ViewBinding implements Unbinder {
    private NotificacionesFragment target;
    private View view2131296504;

    @UiThread
    public NotificacionesFragment_ViewBinding(final NotificacionesFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnActualizar, "method 'actualizarNotificaciones'");
        view2131296504 = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so rapid
        // taps on the button run actualizarNotificaciones once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actualizarNotificaciones();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of silently doing nothing, and the listener is removed
        // only on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296504.setOnClickListener(null);
        view2131296504 = null;
    }
}
