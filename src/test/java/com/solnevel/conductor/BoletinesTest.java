/*
 * Seeds user 101 in the login preferences and opens BoletinesActivity, then waits for the list to
 * be loaded twice. It then opens a notice in DetalleBoletin and answers a survey dialog. Request
 * bodies are read back through Servidores.api.recibidos by endpoint path, and server-side effects
 * through Servidores.almacen. The read marks and answers left in almacen are cleared after the
 * test so the bulletins start unread again.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.boletines.BoletinesActivity;
import com.solnevel.conductor.vista.DetalleBoletin;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * The bulletins of driver 101 (Loja) against the REST stand-in: listed, one opened in its detail
 * and marked read, a question answered.
 */
@RunWith(RobolectricTestRunner.class)
public class BoletinesTest {

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @After
    public void limpiar() {
        // almacen is static and shared by every test in the run, so without this a later test
        // would find these bulletins already read or answered.
        Servidores.almacen.boletinesLeidos.clear();
        Servidores.almacen.respuestasBoletin.clear();
    }

    @Test
    public void boletinesSeListanSeLeenYSeResponden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity reads the user id from the login preferences; commit writes synchronously,
        // so the id is in place before the activity is built.
        app.getSharedPreferences("login", 0).edit().putInt("idUsuario", 101).commit();
        // Counts the list requests already recorded, so the wait below only counts calls made by
        // this activity.
        int listas = Servidores.api.recibidos("boletines_usuarios").size();
        BoletinesActivity activity = Robolectric.buildActivity(BoletinesActivity.class,
                new Intent(app, BoletinesActivity.class)).setup().get();
        RecyclerView lista = activity.findViewById(R.id.my_recycler_view);
        // The unread count's answer loads the list a second time.
        Servidores.esperar(() -> Servidores.api.recibidos("boletines_usuarios").size() >= listas + 2
                && lista.getChildCount() == 3);
        // Those of every city and of Loja, newest first; Quito's is not there.
        assertEquals("Horario de trabajo", texto(lista.getChildAt(0).findViewById(R.id.txtTitulo)));
        // With three rows, newest first, index 2 is the oldest bulletin.
        assertEquals("Nueva versión de la aplicación", texto(lista.getChildAt(2).findViewById(R.id.txtTitulo)));

        // A notice (type 1) opens its detail and is marked read.
        lista.getChildAt(2).performClick();
        // The click only queues the intent; Robolectric does not launch it, so the detail activity
        // is built by hand below from the same intent.
        Intent detalle = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleBoletin.class.getName(), detalle.getComponent().getClassName());
        // Read marks are stored as user id, colon, bulletin id, so this one means bulletin 1 read
        // by user 101.
        Servidores.esperar(() -> Servidores.almacen.boletinesLeidos.contains("101:1"));
        DetalleBoletin boletin = Robolectric.buildActivity(DetalleBoletin.class, detalle).setup().get();
        assertEquals("Nueva versión de la aplicación", texto(boletin.findViewById(R.id.tv_asunto)));
        assertEquals("Actualice la aplicación para recibir las solicitudes más rápido.", texto(boletin.findViewById(R.id.tv_mesaje)));
        Servidores.clic(boletin.findViewById(R.id.tv_ver_detalle));
        // The link button starts an activity whose data is the bulletin's web address.
        assertEquals("https://www.example.com/version", shadowOf(boletin).getNextStartedActivity().getDataString());
        Servidores.clic(boletin.findViewById(R.id.accion_salir));
        assertTrue(boletin.isFinishing());

        // A survey (type 2): one option chosen and sent; the answered bulletin leaves the list.
        lista.getChildAt(1).performClick();
        // getLatestAlertDialog returns the most recently shown dialog, here the survey that the
        // click opened.
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Encuesta de servicio", texto(pregunta.findViewById(R.id.tv_asunto)));
        LinearLayout opciones = pregunta.findViewById(R.id.ly_check_preguntas);
        assertEquals(3, opciones.getChildCount());
        // Picks the second of the three options before sending.
        opciones.getChildAt(1).performClick();
        Servidores.clic(pregunta.findViewById(R.id.btn_enviar_respuesta));
        // Waits for both events: the dialog closing and the list dropping from three rows to two,
        // because an answered bulletin is removed.
        Servidores.esperar(() -> !pregunta.isShowing() && lista.getChildCount() == 2);
        // Takes the newest request to the answer endpoint, so answers sent earlier in the run do
        // not matter.
        Map<String, String> respuesta = ultimo(Servidores.api.recibidos("boletines_usuarios/responder"));
        assertEquals("101", respuesta.get("idUsuario"));
        assertEquals("2", respuesta.get("idBoletin"));
        assertEquals("22", respuesta.get("idBoletinPregunta"));
        assertEquals("-1", respuesta.get("respuesta"));
        // After the removal, the survey's former position holds a different bulletin.
        assertFalse(texto(lista.getChildAt(1).findViewById(R.id.txtTitulo)).equals("Encuesta de servicio"));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, which fails the test when no request
     * arrived.
     */
    private static Map<String, String> ultimo(List<Map<String, String>> lista) {
        return lista.get(lista.size() - 1);
    }

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }
}
