/*
 * Runs the pirate-taxi report from the camera screen to the server. The Camara shadow produces a
 * real JPEG. The Galeria provider, registered under the media authority, keeps photos as files in
 * the cache. The test sets user and vehicle ids, location permission and a last known GPS fix,
 * then captures a photo and fills and sends the form. It compares what the server's store
 * received.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.EditText;

import com.solnevel.conductor.extras.UtilStream;
import com.solnevel.conductor.vista.CamaraActivity;
import com.solnevel.conductor.vista.FormularioDenunciaActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Map;

/**
 * A pirate taxi is photographed and reported with its photo, plate and the driver's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DenunciaPirataTest.Camara.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DenunciaPirataTest {

    /** The camera device: Robolectric's camera, whose picture is a real JPEG. */
    @Implements(Camera.class)
    public static class Camara extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, injected by Robolectric and handed back to the
         * picture callback.
         */
        @RealObject
        private Camera camara;

        @Implementation
        protected void takePicture(Camera.ShutterCallback obturador, Camera.PictureCallback crudo, Camera.PictureCallback jpeg) {
            // Ignores the shutter and raw callbacks and calls the jpeg callback at once with a
            // blank 64x48 image at quality 90. Native graphics mode lets compress produce real
            // JPEG bytes.
            ByteArrayOutputStream foto = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, foto);
            jpeg.onPictureTaken(foto.toByteArray(), camara);
        }
    }

    /** The device's media store, where the camera screen puts the photo: one file per image. */
    public static class Galeria extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each insert gets a new id from System.nanoTime, so successive photos get distinct ids
         * and file names.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, System.nanoTime());
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String modo) throws FileNotFoundException {
            // The id that insert appended picks the cache file named galeria plus that id plus
            // .jpg. A write mode from parseMode includes create, so the first open makes the file.
            File imagen = new File(getContext().getCacheDir(), "galeria" + ContentUris.parseId(uri) + ".jpg");
            return ParcelFileDescriptor.open(imagen, ParcelFileDescriptor.parseMode(modo));
        }
        /**
         * update reports one row changed, delete reports none, and query returns no cursor.
         */
        @Override public int update(Uri uri, ContentValues values, String seleccion, String[] argumentos) { return 1; }
        @Override public int delete(Uri uri, String seleccion, String[] argumentos) { return 0; }
        @Override public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Test
    public void fotoYDenunciaLleganAlServidor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers Galeria under the media authority that MediaStore URIs use, so the camera
        // screen's inserts and file opens reach it.
        Robolectric.setupContentProvider(Galeria.class, "media");
        // The form sends both ids from the login preferences with the report.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt("idUsuario", 101).putInt("idVehiculo", 201).commit();
        // Location permission lets the form read the last known position set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-3.99622);
        aqui.setLongitude(-79.20231);
        // The latitude of this GPS fix is checked in the report the server receives.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);

        CamaraActivity camara = Robolectric.buildActivity(CamaraActivity.class).setup().get();
        Servidores.clic(camara.findViewById(R.id.button_capture));
        Intent formulario = shadowOf(camara).getNextStartedActivity();
        assertEquals(FormularioDenunciaActivity.class.getName(), formulario.getComponent().getClassName());
        // ruta holds a file path; the bytes read from it are compared later with what the server
        // stored.
        byte[] foto = UtilStream.fileToByteArray(formulario.getStringExtra("ruta"));
        assertTrue(foto.length > 0);

        FormularioDenunciaActivity denuncia = Robolectric.buildActivity(FormularioDenunciaActivity.class, formulario).setup().get();
        ((EditText) denuncia.findViewById(R.id.txt_placa)).setText("pbx-1234");
        ((EditText) denuncia.findViewById(R.id.txt_color)).setText("Amarillo");
        ((EditText) denuncia.findViewById(R.id.txt_denuncia)).setText("Recoge pasajeros en el terminal");
        Servidores.clic(denuncia.findViewById(R.id.btn_enviar_denuncia));
        // Waits until the form finishes, which comes after the server has answered the report.
        Servidores.esperar(denuncia::isFinishing);

        // The plate is typed in lower case and shown upper-cased in the toast.
        assertEquals("Denuncia registrada contra la placa PBX-1234", ShadowToast.getTextOfLatestToast());
        // Photos are matched by content, since the store keys them by an id the test does not
        // know.
        assertTrue(Servidores.almacen.fotosPiratas.values().stream().anyMatch(f -> Arrays.equals(f, foto)));
        Map<String, String> recibida = Servidores.almacen.denunciasPiratas.get(Servidores.almacen.denunciasPiratas.size() - 1);
        assertEquals("101", recibida.get("idUsuario"));
        assertEquals("201", recibida.get("idVehiculo"));
        assertEquals("Amarillo", recibida.get("color"));
        // Coordinates travel as strings; the 1e-6 tolerance absorbs differences in number
        // formatting.
        assertEquals(-3.99622, Double.parseDouble(recibida.get("latitud")), 1e-6);
    }
}
