/*
 * Opens CodigoReferidoCompartirBaseActivity for user 101 before each test and waits until the code
 * list has a row. The test then checks the listed codes and badges and follows the share chooser.
 * It edits a code through its dialog and checks the request the server received, then opens a
 * badge's detail and closes it. Afterwards the edited code is put back in Servidores.almacen.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.modelo.Insignia;
import com.solnevel.conductor.vista.CodigoReferidoCompartirBaseActivity;
import com.solnevel.conductor.vista.DetalleInsigniaActivity;
import com.solnevel.simulador.Almacen;

import org.junit.After;
import org.junit.Before;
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
 * The referral screen of driver 101 against the REST stand-in: his codes and badges listed, a code
 * shared, a code edited, a badge opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CodigoReferidoTest {
    private CodigoReferidoCompartirBaseActivity activity;
    private RecyclerView codigos;

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Before
    public void abrir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", 0).edit().putInt("idUsuario", 101).commit();
        activity = Robolectric.buildActivity(CodigoReferidoCompartirBaseActivity.class,
                new Intent(app, CodigoReferidoCompartirBaseActivity.class)).setup().get();
        codigos = activity.findViewById(R.id.recyclerView);
        // Waits for at least one row, so every test starts with the server's data already bound.
        Servidores.esperar(() -> codigos.getChildCount() > 0);
    }

    @After
    public void restaurar() {
        // Other tests sign up with this code.
        for (Almacen.CodigoReferido codigo : Servidores.almacen.codigosReferido)
            if (codigo.id_referido_codigo == 11) codigo.codigo = "LUIS2024";
    }

    @Test
    public void codigosEInsigniasSeListanComparteYEdita() throws Exception {
        assertEquals("Tu codigo", texto(activity.findViewById(R.id.tvTituloCodigo)));
        assertEquals("LUIS2024", texto(codigos.getChildAt(0).findViewById(R.id.tv_codigo)));
        RecyclerView insignias = activity.findViewById(R.id.recyclerViewInsignias);
        assertEquals(2, insignias.getChildCount());
        // A badge row is itself a TextView, so its own text is read.
        assertEquals("Primer referido", texto(insignias.getChildAt(0)));

        // Share for the driver app: a chooser around a plain-text message with the code.
        codigos.getChildAt(0).findViewById(R.id.btn_compartir).performClick();
        // The share button opens a list dialog whose content view is the ListView clicked below.
        ListView destinos = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("CONDUCTOR", destinos.getAdapter().getItem(1));
        // performItemClick with a null view, position 1 and id 1 fires the list's item listener as
        // a tap on that row would.
        destinos.performItemClick(null, 1, 1);
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        // ACTION_CHOOSER wraps the actual share intent in EXTRA_INTENT.
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", envio.getType());
        // Only the end of the message is checked, so the wording before the code can change.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith("CÓDIGO: LUIS2024"));

        // Edit: the new code goes to the server and the list shows it.
        Servidores.clic(codigos.getChildAt(0).findViewById(R.id.btn_editar));
        AlertDialog edicion = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edicion.findViewById(R.id.edit_codigo)).setText("luistaxi");
        Servidores.clic(edicion.findViewById(R.id.btn_guardar));
        Servidores.esperar(() -> "LUISTAXI".equals(texto(codigos.getChildAt(0).findViewById(R.id.tv_codigo))));
        // The edit request carries the user id and idCodigo 11, the same id that restaurar matches
        // to put the code back.
        Map<String, String> recibido = ultimo(Servidores.api.recibidos("referidos/editar-usuario"));
        assertEquals("101", recibido.get("idUsuario"));
        assertEquals("11", recibido.get("idCodigo"));
        assertTrue(!edicion.isShowing());

        // A badge opens its detail, which a tap closes.
        insignias.getChildAt(0).performClick();
        // Opening a badge queues DetalleInsigniaActivity with the Insignia as a Serializable extra
        // named insignia.
        Intent detalle = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleInsigniaActivity.class.getName(), detalle.getComponent().getClassName());
        DetalleInsigniaActivity insignia = Robolectric.buildActivity(DetalleInsigniaActivity.class, detalle).setup().get();
        assertEquals("Primer referido", texto(insignia.findViewById(R.id.tvTitulo)));
        // The message is compared with the extra's own value rather than with a literal.
        assertEquals(((Insignia) detalle.getSerializableExtra("insignia")).getMensaje(), texto(insignia.findViewById(R.id.tvMensaje)));
        // A tap on the content view finishes the detail screen.
        Servidores.clic(insignia.findViewById(R.id.content));
        assertTrue(insignia.isFinishing());
    }

    /**
     * Takes Object so it accepts both findViewById results and RecyclerView children.
     */
    private static String texto(Object vista) {
        return ((TextView) vista).getText().toString();
    }

    private static Map<String, String> ultimo(List<Map<String, String>> lista) {
        return lista.get(lista.size() - 1);
    }
}
