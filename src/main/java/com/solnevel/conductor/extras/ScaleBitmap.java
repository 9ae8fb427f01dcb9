/*
 * Scales a bitmap to fit inside a wanted width and height while keeping its aspect ratio. The
 * result is drawn onto a new ARGB_8888 bitmap of the fitted size.
 */
package com.solnevel.conductor.extras;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ScaleBitmap {
    public static Bitmap scale(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int w;
        int h;

        float factorw = (bitmap.getWidth() / ((float) wantedWidth));
        float factorh = (bitmap.getHeight() / ((float) wantedHeight));

        // The side that must shrink more sets the scale; e.g. 400x200 into 100x100 gives factors 4
        // and 2, so w = 100 and h = 50.
        if (factorw >= factorh) {
            w = wantedWidth;
            h = (int) (((float) w / bitmap.getWidth()) * bitmap.getHeight());

        } else {
            h = wantedHeight;
            w = (int) (((float) h / bitmap.getHeight()) * bitmap.getWidth());
        }

        // The output keeps the source aspect ratio
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        // Scaling about the output center, with the source drawn centered on that point, stretches
        // the source exactly across 0..w and 0..h.
        m.setScale(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight(), w / 2f, h / 2f);
        canvas.setMatrix(m);
        canvas.drawBitmap(bitmap, (w / 2f) - bitmap.getWidth() / 2, (h / 2f) - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }
}
