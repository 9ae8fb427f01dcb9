/*
 * A FrameLayout banner that keeps the last RespuestaPublicidad handed to it and becomes visible
 * when one is loaded. It reports taps and closing to a single listener. A tap is forwarded only
 * after both cargarPublicidad and setTimeViewListener have run, while hide notifies the listener
 * even if nothing was ever loaded.
 */
package com.solnevel.wigets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevel.wigets.modelo.RespuestaPublicidad;

/**
 * Ad banner of the missing com.solnevel.wigets module: holds the banner it was given and tells
 * its listener when the driver opens or closes it.
 */
public class LayoutPublicitario extends FrameLayout {
    /**
     * Only one listener is held; a later setTimeViewListener replaces it, and null silences both
     * callbacks.
     */
    private TimeViewListener timeViewListener;
    private RespuestaPublicidad respuestaPublicidad;

    public interface TimeViewListener {
        void otraPantalla(RespuestaPublicidad respuestaPublicidad);

        void onClosePublicidad();
    }

    public LayoutPublicitario(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (respuestaPublicidad != null && timeViewListener != null) {
                timeViewListener.otraPantalla(respuestaPublicidad);
            }
        });
    }

    public void cargarPublicidad(RespuestaPublicidad respuestaPublicidad) {
        this.respuestaPublicidad = respuestaPublicidad;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
        if (timeViewListener != null) {
            timeViewListener.onClosePublicidad();
        }
    }

    public void setTimeViewListener(TimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }
}
