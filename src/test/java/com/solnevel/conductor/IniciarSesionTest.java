/*
 * Opens the app's launcher activity, resolved from the manifest, and checks how login behaves. A
 * known driver's ids, tariff and configuration end up in the preferences, a wrong password is
 * refused, and an empty field is stopped before anything is sent. Other tests cover the password
 * toggle, password recovery and the link to pre-registration. @Before starts ServicioSockets
 * before the activity so the screen can bind it, and @After destroys it. Login requests are logged
 * by Servidores.despacho, while recovery goes to an endpoint logged by Servidores.api.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.vista.IniciarSesionBaseActivity;
import com.solnevel.conductor.vista.PreRegistroBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The launcher login screen against the dispatch and REST stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarSesionTest {
    private IniciarSesionBaseActivity activity;
    private SharedPreferences login;
    /**
     * Created in abrir for every test and destroyed in cerrar, so no test sees a service left over
     * from another.
     */
    private ServiceController<ServicioSockets> servicio;

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Before
    public void abrir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the activity, so the binding made during setup finds a running service.
        servicio = Servidores.servicioSockets();
        // The launcher, as the host finds it in the manifest.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is any other activity.
        assertEquals(IniciarSesionBaseActivity.class.getName(), lanzador.getComponent().getClassName());
        activity = Robolectric.buildActivity(IniciarSesionBaseActivity.class, lanzador).setup().get();
        login = app.getSharedPreferences("login", 0);
        // Lets the bound service reach the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void cerrar() {
        servicio.destroy();
    }

    /**
     * Fills both fields and taps access; the reply arrives later, so callers wait on the
     * preferences or a toast.
     */
    private void acceder(String usuario, String clave) {
        ((EditText) activity.findViewById(R.id.txtuarioLog)).setText(usuario);
        ((EditText) activity.findViewById(R.id.txtContraniaLog)).setText(clave);
        Servidores.clic(activity.findViewById(R.id.btnAcceder));
    }

    @Test
    public void conductorConocidoQuedaEnLasPreferencias() throws Exception {
        acceder("conductor1", "1234");
        // The other keys are read only after logeado becomes true, once the login reply has been
        // handled.
        Servidores.esperar(() -> login.getBoolean("logeado", false));
        assertEquals(101, login.getInt("idUsuario", 0));
        assertEquals(1, login.getInt("idCiudad", 0));
        assertEquals(201, login.getInt("idVehiculo", 0));
        assertEquals(1, login.getInt("idEmpresa", 0));
        assertEquals(301, login.getInt("idEquipo", 0));
        assertEquals("Loja", login.getString("ciudad", ""));
        assertEquals("Sesión iniciada.", ShadowToast.getTextOfLatestToast());
        // The login keeps the meter's tariff and the ways of payment that the server gives.
        Application app = RuntimeEnvironment.getApplication();
        Servidores.esperar(() -> DatosTaximetro.obtenerDatosTaximetro(app) != null);
        // The saved tariff's start value must equal the store's tariff for city 1.
        assertEquals(Servidores.almacen.tarifa(1).arranque, DatosTaximetro.obtenerDatosTaximetro(app).getR().getaD(), 1e-9);
        // Waits until the configuration text saved under datos_configuracion contains this exact
        // JSON entry from the server.
        Servidores.esperar(() -> app.getSharedPreferences("parametros_configuracion", 0).getString("datos_configuracion", "").contains("{\"id\":19,\"h\":1}"));
    }

    @Test
    public void unArranqueSinPermisoPideLaUbicacion() {
        // The test environment grants no permissions, so setup alone must have asked for fine
        // location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void claveErradaSeRechaza() throws Exception {
        acceder("conductor1", "0000");
        Servidores.esperar(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Usuario o contraseña incorrectos.", ShadowToast.getTextOfLatestToast());
        // idUsuario stays at its default of 0, so a refused login writes no user.
        assertEquals(0, login.getInt("idUsuario", 0));
    }

    @Test
    public void campoVacioSeAvisa() {
        int enviados = Servidores.despacho.recibidos("iniciarSesion").size();
        acceder("", "1234");
        assertNotNull(((EditText) activity.findViewById(R.id.txtuarioLog)).getError());
        // The count is unchanged, so the empty user is caught on the screen and no iniciarSesion
        // message goes out.
        assertEquals(enviados, Servidores.despacho.recibidos("iniciarSesion").size());
    }

    @Test
    public void mostrarContrasenia() {
        EditText clave = activity.findViewById(R.id.txtContraniaLog);
        activity.findViewById(R.id.mostrarContrasenia).performClick();
        // One tap switches the password field to plain visible text.
        assertTrue(clave.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void recuperarContrasenia() throws Exception {
        Servidores.clic(activity.findViewById(R.id.btnolvidemicontrasenia));
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        // The recovery dialog's custom view is the user EditText itself, so it can be cast and
        // filled directly.
        EditText usuario = (EditText) shadowOf(pregunta).getView();
        usuario.setText("ana.paredes@correo.example");
        pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer comes after the wait dialog (a ProgressDialog, also an AlertDialog).
        Servidores.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != pregunta
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The last request to the recovery endpoint carries the typed address as usuario.
        Map<String, String> recibido = ultimo(Servidores.api.recibidos("ktaxi-driver/recuperar-contrasenia-driver"));
        assertEquals("ana.paredes@correo.example", recibido.get("usuario"));
        String respuesta = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(respuesta, respuesta.startsWith("Se enviaron las instrucciones al correo"));
    }

    @Test
    public void registroAbrePreRegistro() {
        Servidores.clic(activity.findViewById(R.id.button2));
        Intent siguiente = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreRegistroBaseActivity.class.getName(), siguiente.getComponent().getClassName());
    }

    /**
     * Returns the last element, and throws IndexOutOfBoundsException on an empty list.
     */
    private static Map<String, String> ultimo(java.util.List<Map<String, String>> lista) {
        return lista.get(lista.size() - 1);
    }
}
