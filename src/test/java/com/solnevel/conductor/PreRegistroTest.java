/*
 * Drives the driver pre-registration screen through Robolectric against servers that Servidores
 * starts once for the class, then checks both what the screen shows and what the servers recorded
 * under each route. Every test opens the screen through abrir, which answers the opening question
 * and waits for the country list, before it fills or submits the form. Location permission is
 * granted before each test, so a test that needs it denied must revoke it before calling abrir.
 * Recorded requests are kept across tests, so assertions read only the newest entry for a route or
 * compare counts taken before the click.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.solnevel.conductor.vista.PreRegistroBaseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Driver sign-up against the REST stand-in: countries, referral code check and the form.
 */
@RunWith(RobolectricTestRunner.class)
public class PreRegistroTest {
    /**
     * Set before every test; the same Application receives the permission changes and the install
     * broadcast.
     */
    private Application app;

    @BeforeClass
    public static void servidores() throws Exception {
        // Runs once for the whole class, so requests recorded by one test are still there in the
        // next.
        Servidores.iniciar();
    }

    @Before
    public void permisos() {
        app = RuntimeEnvironment.getApplication();
        // Granted by default so the form can carry a location;
        // sinPermisoDeUbicacionSeEnviaSinUbicacion revokes it afterwards for its own run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Opens the screen, answers "Conductor" to the first question and waits for the countries.
     */
    private PreRegistroBaseActivity abrir() throws Exception {
        // setup() takes the activity through create, start and resume, and that is when the
        // opening question dialog is shown.
        PreRegistroBaseActivity activity = Robolectric.buildActivity(PreRegistroBaseActivity.class).setup().get();
        // The newest dialog right after setup is the screen's own opening question, and its
        // negative button gives the answer the javadoc names.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Spinner spCiudad = activity.findViewById(R.id.spCiudad);
        // Countries come with "Otro" last; the first country is selected and its cities listed.
        Servidores.esperar(() -> spCiudad.getAdapter() != null);
        return activity;
    }

    /** Fills the form's person, phone, mail and a reason long enough to be accepted. */
    private static void llenar(PreRegistroBaseActivity activity, String nombre, String apellidos, String cedula, String celular, String correo) {
        escribir(activity, R.id.et_nombre, nombre);
        escribir(activity, R.id.et_apellidos, apellidos);
        escribir(activity, R.id.et_cedula, cedula);
        escribir(activity, R.id.et_celular, celular);
        escribir(activity, R.id.et_correo, correo);
        // The reason is always the same text, so every test passes that check and only the fields
        // under test differ.
        escribir(activity, R.id.etMotivo, "Quiero trabajar con ustedes");
    }

    /**
     * Sets the text directly, with no key events, so any listener that reacts only to typing does
     * not run.
     */
    private static void escribir(PreRegistroBaseActivity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    @Test
    public void formularioConCodigoReferidoSeEnvia() throws Exception {
        PreRegistroBaseActivity activity = abrir();
        Spinner spPais = activity.findViewById(R.id.spPais);
        Spinner spCiudad = activity.findViewById(R.id.spCiudad);
        // The count of 4 includes the trailing "Otro" entry.
        assertEquals(4, spPais.getAdapter().getCount());
        assertEquals("Ecuador", spPais.getSelectedItem());
        assertEquals("Loja", spCiudad.getSelectedItem());
        // Index 3 is the fourth city, and "Otra" closes the city list the same way "Otro" closes
        // the country list.
        assertEquals("Otra", spCiudad.getAdapter().getItem(3));

        llenar(activity, "Carlos", "Mendez", "1100110011", "0993333333", "carlos@correo.example");
        // Typed in lower case on purpose: the lookup below must receive "LUIS2024".
        escribir(activity, R.id.et_referido, "luis2024");
        activity.findViewById(R.id.enviar_pre_registro).performClick();
        // The activity only finishes after a successful submission, so this wait covers both the
        // code lookup and the form post.
        Servidores.esperar(activity::isFinishing);

        // The referral code is looked up before the form goes out, and it is sent upper-cased.
        assertEquals("LUIS2024", ultimo(Servidores.api.recibidos("referidos/consultar-codigo")).get("codigo"));
        Map<String, String> formulario = ultimo(Servidores.api.recibidos("feedback/enviar-contactenos"));
        // persona joins nombre and apellidos with a single space: "Carlos" and "Mendez" give
        // "Carlos Mendez".
        assertEquals("Carlos Mendez", formulario.get("persona"));
        // The form carries a numeric id here, not the typed code.
        assertEquals("11", formulario.get("idReferidoCodigo"));
        // The city goes as the id of the preselected Loja, not as its name.
        assertEquals("1", formulario.get("idCiudad"));
        assertEquals("Registro satisfactorio. Nos pondremos en contacto con usted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinPermisoDeUbicacionSeEnviaSinUbicacion() throws Exception {
        // Runs after permisos, so this denial replaces the grant for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreRegistroBaseActivity activity = abrir();
        llenar(activity, "Rosa", "Tapia", "1100220022", "0994444444", "rosa@correo.example");
        activity.findViewById(R.id.enviar_pre_registro).performClick();
        Servidores.esperar(activity::isFinishing);

        Map<String, String> formulario = ultimo(Servidores.api.recibidos("feedback/enviar-contactenos"));
        assertEquals("Rosa Tapia", formulario.get("persona"));
        // Without the permission the form is still sent, with a latitude of zero.
        assertEquals(0.0, Double.parseDouble(formulario.get("latitud")), 0);
    }

    @Test
    public void codigoReferidoDesconocidoSeAvisa() throws Exception {
        PreRegistroBaseActivity activity = abrir();
        llenar(activity, "Carlos", "Mendez", "1100110011", "0993333333", "carlos@correo.example");
        escribir(activity, R.id.et_referido, "NOEXISTE");
        // The dialog that is current now is kept, so the wait below can tell when a new dialog
        // appears.
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.enviar_pre_registro).performClick();
        Servidores.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != antes);
        assertEquals("El codigo NOEXISTE no existe", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen stays open after the warning, so the driver can correct the code.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void campoVacioSeAvisa() throws Exception {
        PreRegistroBaseActivity activity = abrir();
        // Counted before the click, so the check below proves that nothing was posted, whatever
        // earlier tests sent.
        int enviados = Servidores.api.recibidos("feedback/enviar-contactenos").size();
        activity.findViewById(R.id.enviar_pre_registro).performClick();
        // Validation runs synchronously on the click, so no wait is needed; with every field
        // empty, the name message is the one shown.
        assertEquals("Ingrese el nombre.", ShadowToast.getTextOfLatestToast());
        assertEquals(enviados, Servidores.api.recibidos("feedback/enviar-contactenos").size());
    }

    @Test
    public void codigoDeLaInstalacionLlenaElFormulario() throws Exception {
        // The store's install broadcast reaches the receiver declared in the manifest.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "ANAP22"));
        // Idling the main looper delivers the broadcast to its receiver before the screen is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        PreRegistroBaseActivity activity = abrir();
        EditText referido = activity.findViewById(R.id.et_referido);
        assertEquals("ANAP22", referido.getText().toString());
        // A code that came from the install fills the field and leaves it disabled.
        assertFalse(referido.isEnabled());
        // The countries are still queried when the code comes from the install.
        assertTrue(Servidores.api.recibidos("u/pre-registro/consultar-paises").size() > 0);
    }

    private static Map<String, String> ultimo(List<Map<String, String>> lista) {
        // Returns the newest recorded request; it throws if the route has received nothing.
        return lista.get(lista.size() - 1);
    }
}
