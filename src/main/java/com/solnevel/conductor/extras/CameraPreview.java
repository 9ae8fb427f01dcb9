/*
 * Shows a Camera's live preview on this SurfaceView and lets the surface's lifecycle drive it. The
 * constructor registers the view as its holder's callback. Creation and every later size or format
 * change go through mostrar, which attaches the holder and starts the preview.
 */
package com.solnevel.conductor.extras;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface that shows the camera's live image while it exists. The activity that owns the camera
 * releases it; this view only starts and restarts the preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Without this registration none of the callbacks below would run, and the preview would
        // never start.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mostrar(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview must be stopped before its surface changes, then started again on it.
        try {
            // Throws when no preview is running or the camera is already released; either way the
            // restart below is still attempted.
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        mostrar(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void mostrar(SurfaceHolder holder) {
        try {
            // The display has to be set before startPreview, and both run again after every change
            // because stopPreview ended the earlier preview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A camera already released (after the picture) has no preview to show.
            Log.w(TAG, "Sin vista previa: " + e.getMessage());
        }
    }
}
