/*
 * Decodes an image from a Uri in two passes: the first reads only its size, the second reads the
 * pixels at a chosen sample size. A third pass reads the EXIF orientation and rotates the result.
 * Each pass opens a new stream because a decode consumes the stream it reads.
 */
package com.solnevel.conductor.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a photo from a Uri scaled down by powers of two until no side exceeds MAX_LADO pixels,
 * and turns it upright by its EXIF orientation.
 */
public class TratarImagenesGiro {
    private static final int MAX_LADO = 1024;

    /**
     * Throws IOException when the Uri cannot be read or holds no image.
     */
    public Bitmap handleSamplingAndRotationBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options opciones = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        opciones.inJustDecodeBounds = true;
        try (InputStream entrada = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(entrada, null, opciones);
        }
        opciones.inSampleSize = 1;
        // Doubles until the longer side fits: for 4000x3000 the side goes 4000, 2000, then 1000,
        // giving inSampleSize 4 and about 1000x750. If the first pass read no size, the fields
        // stay -1, the loop never runs, and the null check below reports the failure.
        while (Math.max(opciones.outWidth, opciones.outHeight) / opciones.inSampleSize > MAX_LADO) {
            opciones.inSampleSize *= 2;
        }
        opciones.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream entrada = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(entrada, null, opciones);
        }
        if (bitmap == null) {
            throw new IOException("Sin imagen en " + uri);
        }
        int grados = grados(context, uri);
        if (grados == 0) {
            return bitmap;
        }
        Matrix matriz = new Matrix();
        matriz.postRotate(grados);
        Bitmap girada = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matriz, true);
        // The original is freed only after the rotated copy exists; on the unrotated path it is
        // returned as it is.
        bitmap.recycle();
        return girada;
    }

    /**
     * Clockwise degrees that make the photo upright; 0 when it has no EXIF orientation (reading it
     * from a stream needs Android 7).
     */
    private static int grados(Context context, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try (InputStream entrada = context.getContentResolver().openInputStream(uri)) {
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored orientations also fall to the
            // default 0, so they are not corrected.
            switch (new ExifInterface(entrada).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }
}
