/*
 * Login screen that starts and binds ServicioSockets in onResume and unbinds it in onPause. While
 * bound it is registered as a client, so login answers and server-state changes arrive in its
 * callbacks. acceder validates the fields and calls iniciarSesion. The good answer fires the
 * tariff and configuration requests and opens the request list, while a refusal re-enables the
 * button and shows the reason. Password recovery goes through RecuperarContraseniaPresentador and
 * answers in confirmacionCambioContrasenia.
 */
package com.solnevel.conductor.vista;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.Status;
import com.solnevel.conductor.R;
import com.solnevel.conductor.interfaces.OnComunicacionIniciarSesion;
import com.solnevel.conductor.interfaces.OnComunicacionRecuperarContrasenia;
import com.solnevel.conductor.modelo.MensajeGenerico;
import com.solnevel.conductor.presentador.MapaPresenter;
import com.solnevel.conductor.presentador.RecuperarContraseniaPresentador;
import com.solnevel.conductor.service.ServicioSockets;

import butterknife.ButterKnife;

/**
 * Login screen, the launcher. The user and password go to the dispatch server through
 * ServicioSockets, which keeps the driver's data in the "login" preferences and answers through
 * OnComunicacionIniciarSesion. From here the driver can also recover the password or sign up.
 * Views are bound by IniciarSesionBaseActivity_ViewBinding.
 */
public class IniciarSesionBaseActivity extends BaseActivity implements OnComunicacionIniciarSesion, OnComunicacionRecuperarContrasenia {

    Toolbar toolbar;
    EditText txtUsuarioemail;
    EditText txtclavUsuario;
    CheckBox mostrarContrasenia;
    /**
     * Shows the state of the link to the server; it is an EditText because the binding casts it so.
     */
    EditText tvEstadoInternet;
    Button button2;
    Button btnAcceder;

    /**
     * Request code passed with the location permission request in onCreate.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 4;

    private ServicioSockets servicioSocket;
    /**
     * True only between onServiceConnected and onPause or onServiceDisconnected. acceder refuses
     * to send while it is false. onPause unbinds only when it is true, because unbindService on a
     * connection that is not bound throws.
     */
    private boolean mBound;

    /**
     * Binding registers this screen with the socket service, which then reports the login and the
     * server state through the OnComunicacionIniciarSesion callbacks.
     */
    ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only because the service runs in the same process and returns its
            // LocalBinder.
            ServicioSockets.LocalBinder binder = (ServicioSockets.LocalBinder) service;
            servicioSocket = binder.getService();
            servicioSocket.registerCliente(IniciarSesionBaseActivity.this, "IniciarSesionBaseActivity");
            mBound = true;
            // The argument is inverted: an online server passes false, which empties and hides the
            // state field.
            configuracionServidorNew(!servicioSocket.isServerOnline());
        }

        // Android calls this when the service's process is lost, not on unbindService, so onPause
        // clears mBound itself as well.
        public void onServiceDisconnected(ComponentName componentName) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iniciar_sesion);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Checked shows the password as plain text, unchecked masks it again.
        mostrarContrasenia.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            txtclavUsuario.setTransformationMethod(isChecked
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Changing the transformation moves the cursor to the start.
            txtclavUsuario.setSelection(txtclavUsuario.getText().length());
        });
        // The sign-up, the map's GPS and the panic tracking read the driver's position.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous. The screen stays usable while it is pending, and a
            // denial changes nothing here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume binds anew because onPause always drops the binding.
        Intent intent = new Intent(this, ServicioSockets.class);
        // Started as well as bound so the service keeps running after onPause unbinds.
        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Click target of button2 (sign up), btnAcceder (log in) and btnolvidemicontrasenia (forgot
     * password), as the binding sets it.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnAcceder) {
            acceder();
        } else if (id == R.id.button2) {
            startActivity(new Intent(this, PreRegistroBaseActivity.class));
        } else if (id == R.id.btnolvidemicontrasenia) {
            dialogoRecuperarContrasenia();
        }
    }

    /**
     * Checks that both fields are filled, then sends them to the server; the answer comes back in
     * iniciarSesionServidor or respuestaHelp.
     */
    public void acceder() {
        String usuario = txtUsuarioemail.getText().toString().trim();
        // Only the user is trimmed; the password goes exactly as typed, spaces included.
        String clave = txtclavUsuario.getText().toString();
        if (usuario.isEmpty()) {
            txtUsuarioemail.setError("Ingrese el usuario.");
            txtUsuarioemail.requestFocus();
            return;
        }
        if (clave.isEmpty()) {
            txtclavUsuario.setError("Ingrese la contraseña.");
            txtclavUsuario.requestFocus();
            return;
        }
        // If the bind has not completed yet the button stays enabled, so the driver can try again
        // once it has.
        if (!mBound) {
            Toast.makeText(this, "No hay conexión con el servidor, intente nuevamente.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until iniciarSesionServidor or respuestaHelp enables it again,
        // so only one login is pending at a time.
        btnAcceder.setEnabled(false);
        mostrarEspera("Iniciando sesión, espere por favor.");
        servicioSocket.iniciarSesion(usuario, clave);
    }

    /**
     * Asks for the user or e-mail, prefilled with the user typed on the screen, and sends it to
     * the password recovery service.
     */
    public void dialogoRecuperarContrasenia() {
        EditText etUsuario = new EditText(this);
        etUsuario.setHint("Usuario o correo");
        // The dialog is prefilled with the user typed on the screen, so the driver rarely types it
        // twice.
        etUsuario.setText(txtUsuarioemail.getText().toString().trim());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Recuperar contraseña")
                .setMessage("Ingrese su usuario o correo, le enviaremos las instrucciones.")
                .setView(etUsuario)
                .setPositiveButton("Enviar", (dialog, id) -> {
                    String usuario = etUsuario.getText().toString().trim();
                    // An empty entry shows a toast and sends nothing. The dialog still closes,
                    // because AlertDialog buttons dismiss it after their listener runs.
                    if (usuario.isEmpty()) {
                        Toast.makeText(this, "Ingrese su usuario o correo.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mostrarEspera("Enviando solicitud, espere por favor.");
                    // The answer arrives in confirmacionCambioContrasenia, which hides this wait.
                    new RecuperarContraseniaPresentador(this).recuperarContraseniaUsuario(usuario);
                })
                .setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void confirmacionCambioContrasenia(MensajeGenerico mensajeGenerico) {
        ocultarEspera();
        // The answer may arrive after the screen has started to close. The wait is hidden first in
        // any case, but no dialog is built on a finishing activity.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Recuperar contraseña")
                .setMessage(mensajeGenerico != null ? mensajeGenerico.getM() : "No se pudo realizar la acción, intente nuevamente.")
                .setPositiveButton("Aceptar", (dialog, id) -> dialog.cancel());
        builder.show();
    }

    /**
     * Good login: the service has already saved the driver's data in the "login" preferences; the
     * meter's tariff of the driver's city and the app's configuration (ways of payment, route
     * provider) are asked for, and the request list follows.
     */
    @Override
    public void iniciarSesionServidor(String id) {
        ocultarEspera();
        // The presenter receives no view and the application context, not this activity, which
        // finishes a few lines down.
        MapaPresenter mapaPresenter = new MapaPresenter(null, getApplicationContext());
        // A missing idCiudad sends 0.
        mapaPresenter.getConfiguracionTaximetro(getSharedPreferences("login", MODE_PRIVATE).getInt("idCiudad", 0));
        mapaPresenter.getConfiguracionIncial();
        btnAcceder.setEnabled(true);
        Toast.makeText(this, "Sesión iniciada.", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, ListaSolicitudesActivity.class));
        finish();
    }

    /**
     * Refused login (wrong user or password) or no connection, with the server's reason.
     */
    @Override
    public void respuestaHelp(String respuesta) {
        ocultarEspera();
        btnAcceder.setEnabled(true);
        // The reason is also set as the password field's error, so it stays marked after the toast
        // fades.
        txtclavUsuario.setError(respuesta);
        Toast.makeText(this, respuesta, Toast.LENGTH_LONG).show();
    }

    /**
     * The state field is shown only while the server is out of reach.
     */
    @Override
    public void configuracionServidorNew(boolean error) {
        // true sets the text and shows the field; false empties it and removes it from the layout.
        tvEstadoInternet.setText(error ? "Sin conexión con el servidor" : "");
        tvEstadoInternet.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    /**
     * This callback and those below belong to the shared socket interface; this screen does
     * nothing with them.
     */
    @Override
    public void clickItemLlamar() {
    }

    @Override
    public void cambioGps() {
    }

    @Override
    public void onGpsEnable() {
    }

    @Override
    public void onGpsDisableNewApi(Status status) {
    }

    @Override
    public void cambioGpsNew(Status status) {
    }

    @Override
    public void otraApp(String paquete, String aplicacion, boolean actualizacion) {
    }

    @Override
    public void respuestaPin(boolean conteo, String mensaje) {
    }

    @Override
    public void respuestaRegistrarImei(String respuesta) {
    }
}
