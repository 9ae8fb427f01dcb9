/*
 * Pirate-taxi report form that keeps one photo Uri, set from the camera's file path or from a
 * gallery pick. It sends in two steps through PresenterReportarPirata: subirFoto first, then
 * reportarPirata in the respuestaFoto callback, with the typed texts and the last GPS fix. A null
 * answer in either callback restores the send button and shows a failure toast, while a non-null
 * report answer is shown and closes the form. The send button stays disabled from the tap until
 * one of these outcomes.
 */
package com.solnevel.conductor.vista;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionReportarPirata;
import com.solnevel.conductor.presentador.PresenterReportarPirata;

import java.io.File;

import butterknife.ButterKnife;

/**
 * Pirate-taxi report form, opened by CamaraActivity with the photo's path in the extra "ruta".
 * The driver gives the plate, colour and what happened; sending uploads the photo first and then
 * the report with the driver's position. The photo can be taken again or picked from the gallery.
 * Views are bound by FormularioDenunciaActivity_ViewBinding.
 */
public class FormularioDenunciaActivity extends BaseActivity implements OnComunicacionReportarPirata {
    /**
     * Request code that onActivityResult matches to recognise the answer of the gallery picker.
     */
    private static final int SOLICITUD_GALERIA = 1;

    Button btnEnviarDenuncia;
    Toolbar appbar;
    Button btnCamara;
    Button btnGaleria;
    private EditText txtPlaca, txtColor, txtDenuncia;
    private ImageView imgFoto;
    private Uri foto;
    private PresenterReportarPirata presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_denuncia);
        ButterKnife.bind(this);
        setSupportActionBar(appbar);
        txtPlaca = findViewById(R.id.txt_placa);
        txtColor = findViewById(R.id.txt_color);
        txtDenuncia = findViewById(R.id.txt_denuncia);
        imgFoto = findViewById(R.id.img_foto);
        presenter = new PresenterReportarPirata(this, this);
        String ruta = getIntent().getStringExtra("ruta");
        // Without the "ruta" extra the photo starts null, so sending asks for a photo until the
        // gallery provides one.
        mostrarFoto(ruta != null ? Uri.fromFile(new File(ruta)) : null);
    }

    /**
     * foto and the image view always change together, so the picture shown is the one that gets
     * uploaded.
     */
    private void mostrarFoto(Uri uri) {
        foto = uri;
        imgFoto.setImageURI(uri);
    }

    /**
     * Click target of btnEnviarDenuncia, btnCamara and btnGaleria, as the binding sets it.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_enviar_denuncia) {
            enviarDenuncia();
        } else if (id == R.id.btn_camara) {
            // The camera opens a new form with the new photo.
            startActivity(new Intent(this, CamaraActivity.class));
            // Finishing leaves no second form on the back stack. Text typed here is not carried
            // over to the new form.
            finish();
        } else if (id == R.id.btn_galeria) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SOLICITUD_GALERIA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, keeps the current photo.
        if (requestCode == SOLICITUD_GALERIA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mostrarFoto(data.getData());
        }
    }

    /**
     * Checks the photo, plate and description, then uploads the photo; the report follows in
     * respuestaFoto.
     */
    private void enviarDenuncia() {
        // The checks run in the order photo, plate, description, and the first failure stops the
        // send. Colour is optional and may go empty.
        if (foto == null) {
            Toast.makeText(this, "Tome o elija una foto del vehículo.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txtPlaca.getText().toString().trim().isEmpty()) {
            txtPlaca.setError("Ingrese la placa.");
            txtPlaca.requestFocus();
            return;
        }
        if (txtDenuncia.getText().toString().trim().isEmpty()) {
            txtDenuncia.setError("Describa la denuncia.");
            txtDenuncia.requestFocus();
            return;
        }
        // The button is disabled before the upload starts and is re-enabled only by noEnviada,
        // which prevents a second submission while one is pending.
        btnEnviarDenuncia.setEnabled(false);
        mostrarEspera("Enviando denuncia, espere por favor.");
        presenter.subirFoto(foto);
    }

    @Override
    public void respuestaFoto(String respuesta) {
        if (respuesta == null) {
            noEnviada();
            return;
        }
        // Ids missing from the "login" preferences go as 0.
        SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
        Location ubicacion = ubicacion();
        // The fields are read again at this point, so text edited during the upload goes with the
        // report. Without a fix, latitude and longitude both go as 0.
        presenter.reportarPirata(login.getInt("idUsuario", 0), login.getInt("idVehiculo", 0),
                txtPlaca.getText().toString().trim(), txtColor.getText().toString().trim(),
                txtDenuncia.getText().toString().trim(),
                ubicacion != null ? ubicacion.getLatitude() : 0, ubicacion != null ? ubicacion.getLongitude() : 0);
    }

    @Override
    public void repsuestaDenuncia(String respuesta) {
        if (respuesta == null) {
            noEnviada();
            return;
        }
        ocultarEspera();
        Toast.makeText(this, respuesta, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Shared by both failing steps: it hides the wait, lets the driver press send again and keeps
     * everything typed.
     */
    private void noEnviada() {
        ocultarEspera();
        btnEnviarDenuncia.setEnabled(true);
        Toast.makeText(this, "No se pudo enviar la denuncia, intente nuevamente.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Last GPS fix, or null without the permission or a fix.
     */
    private Location ubicacion() {
        // Without the fine-location permission no fix is read, and the report then carries 0, 0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
