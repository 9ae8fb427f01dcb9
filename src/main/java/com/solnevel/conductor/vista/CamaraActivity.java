/*
 * Full-screen activity that shows a live preview from camera 0, takes one photo when the capture
 * button is pressed, and hands a processed copy to FormularioDenunciaActivity. The picture
 * callback writes the raw JPEG bytes to a time-named file on external storage and releases the
 * camera. It then decodes that file, inserts the bitmap into the media store to get a content URI,
 * and passes that URI to TratarImagenesGiro for sampling and rotation. The result is saved again
 * as a temporary JPEG in the public Pictures folder, and its path goes out as the ruta extra
 * before this activity finishes. mCamera is set to null after each release, so onDestroy releases
 * it only while it is still held.
 */
package com.solnevel.conductor.vista;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevel.conductor.R;
import com.solnevel.conductor.extras.CameraPreview;
import com.solnevel.conductor.extras.TratarImagenesGiro;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CamaraActivity extends AppCompatActivity {

    private Camera mCamera;
    private CameraPreview mPreview;
    private String rutaFoto;

    /**
     * Passed as the JPEG callback of takePicture, so data holds the compressed image bytes.
     */
    Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            Bitmap imagenGirada = null;
            try {
                // The raw file goes in the external storage root, named K_img_ plus the current
                // time to the second.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                rutaFoto = path.concat(nameFoto());
                FileOutputStream fos = new FileOutputStream(rutaFoto);
                fos.write(data);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // These steps sit in finally, so the camera is released and the next steps run
                // even when writing the raw file fails.
                camera.stopPreview();
                camera.release();
                mCamera = null;
                Uri uri1 = Uri.parse(rutaFoto);
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(rutaFoto);
                    // A failed decode or media-store insert leaves imagenGirada null. persistImage
                    // then returns null and the failure toast is shown.
                    Uri uriImagen = bitmap != null ? getImageUri(bitmap) : null;
                    if (uriImagen != null) {
                        imagenGirada = new TratarImagenesGiro()
                                .handleSamplingAndRotationBitmap(CamaraActivity.this, uriImagen);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String rutaImagen = persistImage(imagenGirada);
                if (rutaImagen != null) {
                    Toast.makeText(CamaraActivity.this, "Guardando imagen", Toast.LENGTH_LONG).show();
                    Intent correoForm = new Intent(CamaraActivity.this, FormularioDenunciaActivity.class);
                    correoForm.putExtra("ruta", rutaImagen);
                    startActivity(correoForm);
                } else {
                    Toast.makeText(CamaraActivity.this, "No se pudo guardar la imagen", Toast.LENGTH_LONG).show();
                }
                CamaraActivity.this.finish();
            }
        }
    };

    /**
     * Returns the file name, or null when formatting throws.
     */
    private String nameFoto() {
        String timeStamp = null;
        try {
            timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            return "K_img_" + timeStamp + ".jpg";
        } catch (Exception E) {
            E.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the content URI of the image inserted into the device media store, or null when the
     * insert returns no path.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return path != null ? Uri.parse(path) : null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camara);
        // Create an instance of Camera
        mCamera = Camera.open(0);

        // Create our Preview view and add it to the preview frame.
        mPreview = new CameraPreview(this, mCamera);
        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        preview.addView(mPreview);

        Button capture = (Button) findViewById(R.id.button_capture);

        capture.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shutter and raw callbacks are null, so only mPicture receives data.
                        mCamera.takePicture(null, null, mPicture);
                    }
                }
        );
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and returns its absolute path. Returns null when
     * the file cannot be created or written.
     */
    private String persistImage(Bitmap bitmap) {
        File imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();

        } catch (Exception e) {
            // A partly written file is deleted on any failure, including a null bitmap, so the
            // caller only gets paths to complete images.
            imageFile.delete();
            return null;
        }
        return imageFile.getAbsolutePath();
    }

    private File createImageFile() throws IOException {

        // Create an image file name
        String imageFileName = "Ktaxi_conductor" + new Date().getTime();
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds generated characters to the prefix, so each call gets a distinct
        // file name.
        return File.createTempFile(imageFileName, ".jpg", storageDir);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back releases the camera here and returns true, which skips the default back
                // handling. onDestroy then finds mCamera null and does not release it a second
                // time.
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera when the activity ends without going through the capture callback or
        // the back key.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }
}
