/*
 * Checks the ride-history and purchase-history screens against the records in Servidores.almacen.
 * Each test opens a screen through an intent that must resolve in the manifest and waits until the
 * list reflects the server's reply. It then compares the row texts with lists that carreras or
 * pedidos compute from the same store, filtered by driver, month and day and sorted by day and
 * hour. Changing months uses the calendar's left arrow and choosing a day taps a cell of its grid,
 * so the tests depend on that widget's ids. @Before logs in driver 101 for every test; one test
 * logs in again with an unknown id to reach the error dialog.
 */
package com.solnevel.conductor;

import static com.solnevel.conductor.Servidores.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.modelo.ItemHistorialSolicitud;
import com.solnevel.conductor.vista.DetalleSolicitudActivity;
import com.solnevel.conductor.vista.HistorialActivity;
import com.solnevel.conductor.vista.HistorialActivity_ViewBinding;
import com.solnevel.conductor.vista.HistorialComprasActivity;
import com.solnevel.conductor.vista.HistorialComprasActivity_ViewBinding;
import com.solnevel.simulador.Almacen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Ride and purchase history, each screen started from the manifest as the host starts it, with the
 * logged-in driver in the "login" preferences and its history served by the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorialTest {

    /**
     * The driver whose records fill the expected lists; carreras and pedidos filter on this id
     * even when the preferences hold another one.
     */
    private static final int ID_CONDUCTOR = 101;

    @BeforeClass
    public static void servidor() throws Exception {
        Servidores.iniciar();
    }

    @Before
    public void login() {
        iniciarSesion(ID_CONDUCTOR);
    }

    /** Writes the "login" preferences as the login does for a driver of the store. */
    private static void iniciarSesion(int idUsuario) {
        // Vehicle, city and company always come from driver 101 in the store and only idUsuario
        // varies, so with 999 the rest of the session still has valid values.
        Almacen.Conductor c = Servidores.almacen.conductor(ID_CONDUCTOR);
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putInt("idUsuario", idUsuario).putInt("idVehiculo", c.idVehiculo).putInt("idCiudad", c.idCiudad)
                .putInt("idEmpresa", c.idEmpresa).putString("ciudad", "Loja").commit();
    }

    @Test
    public void carrerasDelMesOtroMesYUnDia() throws Exception {
        HistorialActivity activity = abrir(HistorialActivity.class);
        new HistorialActivity_ViewBinding(activity);
        // The dates come from LocalDate.now(), so the expected lists hold whatever the store has
        // for the current and previous month relative to today.
        LocalDate hoy = LocalDate.now(), anterior = hoy.minusMonths(1);

        List<String> delMes = carreras(hoy, 0);
        // The lists are compared whole and in order, so the screen must show its rows in the order
        // that carreras sorts them.
        esperar(() -> textos(activity, R.id.tvNombre).equals(delMes));
        assertEquals("Total mes: " + delMes.size(), texto(activity, R.id.tvCantidad));
        // The title counts all of the driver's rides across every month, while tvCantidad counts
        // only the month shown.
        esperar(() -> ("Total de solicitudes: " + carreras(null, 0).size()).equals(texto(activity, R.id.tv_titulo)));

        // The left arrow moves one month back and loads that month again, hence the wait before
        // comparing.
        activity.findViewById(com.solnevel.calendarview.R.id.ivLeft).performClick();
        List<String> mesAnterior = carreras(anterior, 0);
        esperar(() -> textos(activity, R.id.tvNombre).equals(mesAnterior));

        // The assert runs right after the tap with no wait, so the day filter has to work on the
        // rows already loaded.
        tocarDia(activity, 10);
        assertEquals(carreras(anterior, 10), textos(activity, R.id.tvNombre));
        // The store holds exactly one ride for this driver on day 10 of the previous month.
        assertEquals(1, carreras(anterior, 10).size());
    }

    @Test
    public void comprasDelMesOtroMesYUnDia() throws Exception {
        HistorialComprasActivity activity = abrir(HistorialComprasActivity.class);
        new HistorialComprasActivity_ViewBinding(activity);
        LocalDate hoy = LocalDate.now(), anterior = hoy.minusMonths(1);

        List<String> delMes = pedidos(hoy, 0);
        esperar(() -> textos(activity, R.id.tvDescripcion).equals(delMes));
        // The first purchase of the month shows its price with two decimals followed by the
        // currency.
        assertEquals("8.40 USD", textos(activity, R.id.tvPrecio).get(0));
        esperar(() -> ("Total de compras: " + pedidos(null, 0).size()).equals(texto(activity, R.id.tv_titulo)));

        // Here a day is picked in the current month before moving back, the reverse order of the
        // rides test.
        tocarDia(activity, 2);
        assertEquals(pedidos(hoy, 2), textos(activity, R.id.tvDescripcion));
        assertEquals(1, pedidos(hoy, 2).size());

        activity.findViewById(com.solnevel.calendarview.R.id.ivLeft).performClick();
        List<String> mesAnterior = pedidos(anterior, 0);
        esperar(() -> textos(activity, R.id.tvDescripcion).equals(mesAnterior));
    }

    @Test
    public void unaCarreraAbreSuDetalle() throws Exception {
        HistorialActivity activity = abrir(HistorialActivity.class);
        esperar(() -> textos(activity, R.id.tvNombre).contains("Pedro Cueva"));
        RecyclerView lista = activity.findViewById(R.id.my_recycler_view);
        // The row index is the name's position in textos, which works because textos reads the
        // rows in child order.
        lista.getChildAt(textos(activity, R.id.tvNombre).indexOf("Pedro Cueva")).findViewById(R.id.btnDetalle).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleSolicitudActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen must be declared in the manifest, or the intent would not resolve.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertEquals("Pedro Cueva", ((ItemHistorialSolicitud) intent.getSerializableExtra("itemHistorialSolicitud")).getNombre());

        DetalleSolicitudActivity detalle = Robolectric.buildActivity(DetalleSolicitudActivity.class, intent).setup().get();
        Almacen.Conductor c = Servidores.almacen.conductor(ID_CONDUCTOR);
        assertEquals("Pedro Cueva", texto(detalle, R.id.tvNombre));
        // The stored ride is dated on the first day of the current month at 19:40, so the expected
        // text is built from today's date.
        assertEquals(LocalDate.now().withDayOfMonth(1) + " 19:40", texto(detalle, R.id.tvFecha));
        assertEquals("Av. Orillas del Zamora y Segundo Cueva Celi.", texto(detalle, R.id.tvDireccion));
        assertEquals("VOUCHER: 3.75 USD", texto(detalle, R.id.tvFormaPago));
        assertEquals("4821", texto(detalle, R.id.tvPinVaucher));
        // With payment by voucher, the pin row is visible and shows the ride's pin.
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.llPinVaucher).getVisibility());
        // Company and plate are compared against the store's record for driver 101.
        assertEquals(c.empresa, texto(detalle, R.id.tvEmpresa));
        assertEquals(c.placa, texto(detalle, R.id.tvPlaca));

        detalle.findViewById(R.id.btn_contactar).performClick();
        // Contacting starts an ACTION_DIAL intent, which is only captured here, not carried out.
        assertEquals(Intent.ACTION_DIAL, shadowOf(detalle).getNextStartedActivity().getAction());
    }

    @Test
    public void mesSinCarrerasYErrorDelServidor() throws Exception {
        HistorialActivity activity = abrir(HistorialActivity.class);
        // Two steps back from the current month reach a month with no rides; each step waits for
        // its own list before the next click.
        esperar(() -> !textos(activity, R.id.tvNombre).isEmpty());
        activity.findViewById(com.solnevel.calendarview.R.id.ivLeft).performClick();
        esperar(() -> !textos(activity, R.id.tvNombre).isEmpty());
        activity.findViewById(com.solnevel.calendarview.R.id.ivLeft).performClick();
        // Once the empty reply is handled, the progress bar is gone, the message is shown and the
        // list is hidden.
        esperar(() -> activity.findViewById(R.id.skProgres_historial).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMensajeHistorial).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_recycler_view).getVisibility());
        assertTrue(textos(activity, R.id.tvNombre).isEmpty());

        // A driver the server does not know: it answers an error instead of the count.
        iniciarSesion(999);
        HistorialActivity otra = abrir(HistorialActivity.class);
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialogo).getMessage().toString().contains("problema con su conexión"));
        assertEquals("Reintentar", dialogo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button closes the screen, where the positive one would retry.
        dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        esperar(otra::isFinishing);
    }

    /**
     * Fails the test if the manifest does not declare the activity, then creates, starts and
     * resumes it through setup.
     */
    private static <T extends Activity> T abrir(Class<T> pantalla) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Taps a day in the calendar's grid of days. */
    private static void tocarDia(Activity activity, int dia) {
        GridView dias = activity.findViewById(com.solnevel.calendarview.R.id.gridview);
        // Builds a new cell through the adapter with a null convertView and clicks it; the test
        // relies on position dia − 1 holding day dia.
        dias.getAdapter().getView(dia - 1, null, dias).performClick();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the given view in each row of the history list. */
    private static List<String> textos(Activity activity, int id) {
        // Only attached children are read, so rows outside the laid-out area are not included.
        RecyclerView lista = activity.findViewById(R.id.my_recycler_view);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(((TextView) lista.getChildAt(i).findViewById(id)).getText().toString());
        }
        return textos;
    }

    /** Client names of the driver's stored rides in a month (null: all), on a day (0: all), by date and hour. */
    private static List<String> carreras(LocalDate mes, int dia) {
        List<Almacen.Carrera> lista = new ArrayList<>();
        for (Almacen.Carrera r : Servidores.almacen.carreras)
            if (r.idUsuario == ID_CONDUCTOR && (mes == null || (r.anio == mes.getYear() && r.mes == mes.getMonthValue()))
                    && (dia == 0 || r.dia == dia)) lista.add(r);
        // Sorted by day and then by the hour text, the order the screen is expected to show.
        lista.sort(Comparator.comparingInt((Almacen.Carrera r) -> r.dia).thenComparing(r -> r.hora));
        List<String> nombres = new ArrayList<>();
        for (Almacen.Carrera r : lista) nombres.add(r.nombre);
        return nombres;
    }

    /** Descriptions of the driver's stored purchases in a month (null: all), on a day (0: all), by date and hour. */
    private static List<String> pedidos(LocalDate mes, int dia) {
        List<Almacen.Pedido> lista = new ArrayList<>();
        for (Almacen.Pedido p : Servidores.almacen.pedidos)
            if (p.idUsuario == ID_CONDUCTOR && (mes == null || (p.anio == mes.getYear() && p.mes == mes.getMonthValue()))
                    && (dia == 0 || p.dia == dia)) lista.add(p);
        lista.sort(Comparator.comparingInt((Almacen.Pedido p) -> p.dia).thenComparing(p -> p.hora));
        List<String> descripciones = new ArrayList<>();
        for (Almacen.Pedido p : lista) descripciones.add(p.descripcion);
        return descripciones;
    }
}
