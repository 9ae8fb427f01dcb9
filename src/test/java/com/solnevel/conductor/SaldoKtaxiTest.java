/*
 * Drives the balance pager, the service list of a category and the establishment map screen
 * against REST and dispatch servers from Servidores, checking both the views and the requests each
 * server recorded. Each test first writes the "login" preferences that hold driver, vehicle and
 * city, so the screens must be built after that call. Expected balances are read from
 * Servidores.almacen rather than written as literals. A screen reached by a click is only recorded
 * as an Intent, so the test builds it by hand from that Intent. The socket service is started only
 * where dispatch is needed, and the After method destroys it.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.CompraServiciosCategorias;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.vista.DetalleCompraServicioActivity;
import com.solnevel.conductor.vista.MapaSaldoKtaxi;
import com.solnevel.conductor.vista.SaldoKtaxiPagerActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The balance screens against the REST and dispatch stand-ins: the balance and the services it
 * buys, a purchase confirmed by a PIN, and the transactions of a month.
 */
@RunWith(RobolectricTestRunner.class)
public class SaldoKtaxiTest {
    /**
     * Stays null unless a test starts the socket service; transaccionesDelMesConTotales never
     * starts it.
     */
    private ServiceController<ServicioSockets> servicio;

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @After
    public void cerrar() {
        // The null check covers tests that never started the service.
        if (servicio != null) servicio.destroy();
    }

    /** The "login" preferences that the login screen leaves for this driver. */
    private static void conductor(int idUsuario, int idVehiculo, int idCiudad) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before the activity built next
        // reads them.
        app.getSharedPreferences("login", 0).edit().putInt("idUsuario", idUsuario)
                .putInt("idVehiculo", idVehiculo).putInt("idCiudad", idCiudad).commit();
    }

    private static String texto(Activity activity, int id) {
        // Returns the view's text as a String, so it can be compared with equals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewGroup lista(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static Map<String, String> ultimo(String ruta) {
        // Requests recorded by earlier tests stay in this list, so only the last one is taken.
        List<Map<String, String>> lista = Servidores.api.recibidos(ruta);
        return lista.get(lista.size() - 1);
    }

    @Test
    public void saldoYCategoriasConSusEstablecimientos() throws Exception {
        conductor(101, 201, 1);
        Activity saldo = Robolectric.buildActivity(SaldoKtaxiPagerActivity.class).setup().get();
        // Locale.US forces a decimal point and two decimals: a balance of 12.5 is expected as
        // "Total: 12.50".
        String total = String.format(Locale.US, "Total: %.2f", Servidores.almacen.saldo(101));
        // The total is filled in asynchronously, so the test polls until it matches.
        Servidores.esperar(() -> texto(saldo, R.id.tv_total_cuenta).equals(total));
        assertEquals(2, lista(saldo, R.id.lista_item_saldo).getChildCount());

        Servidores.clic(saldo.findViewById(R.id.tab_servicios));
        Servidores.esperar(() -> lista(saldo, R.id.lista_item).getChildCount() == 2);
        // The category query carries the city saved by conductor(101, 201, 1).
        assertEquals("1", ultimo("u/saldo/consultar-categorias").get("idCiudad"));
        TextView farmacias = (TextView) lista(saldo, R.id.lista_item).getChildAt(0);
        assertEquals("Farmacias", farmacias.getText().toString());

        // The socket service is started before the detail screen is built from the click below.
        servicio = Servidores.servicioSockets();
        Servidores.clic(farmacias);
        // The click only records the Intent, and the next line builds the activity from it with
        // the category it carries.
        Intent detalle = shadowOf(saldo).getNextStartedActivity();
        assertEquals(DetalleCompraServicioActivity.class.getName(), detalle.getComponent().getClassName());
        Activity servicios = Robolectric.buildActivity(DetalleCompraServicioActivity.class, detalle).setup().get();
        Servidores.esperar(() -> lista(servicios, R.id.lista_item).getChildCount() == 2);
        ViewGroup fila = (ViewGroup) lista(servicios, R.id.lista_item).getChildAt(0);
        assertEquals("Farmacia Cruz Azul", ((TextView) fila.findViewById(R.id.tv_empresa)).getText().toString());
        Map<String, String> pedido = ultimo("u/saldo/consultar-servicios");
        // Farmacias is category 1, and driver 101 and vehicle 201 come from the preferences
        // written at the start of the test.
        assertEquals("1", pedido.get("idCategoria"));
        assertEquals("101", pedido.get("idUsuario"));
        assertEquals("201", pedido.get("idVehiculo"));

        // The map button takes the establishment to MapaSaldoKtaxi, whose buy button pays it.
        Servidores.clic(fila.findViewById(R.id.btn_mapa));
        Intent mapa = shadowOf(servicios).getNextStartedActivity();
        assertEquals(MapaSaldoKtaxi.class.getName(), mapa.getComponent().getClassName());
        Activity pagar = Robolectric.buildActivity(MapaSaldoKtaxi.class, mapa).setup().get();
        Servidores.clic(pagar.findViewById(R.id.btn_comprar));
        // Confirming the buy question leads to the information dialog checked below.
        Servidores.clic(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TextView informacion = ShadowDialog.getLatestDialog().findViewById(R.id.tv_informacion);
        assertTrue(informacion.getText().toString().startsWith("En el establecimiento Farmacia Cruz Azul"));
    }

    @Test
    public void compraConSaldoConfirmadaPorPin() throws Exception {
        conductor(101, 201, 1);
        servicio = Servidores.servicioSockets();
        // The service must be online before the screen is built, so the purchase below can go over
        // the socket.
        Servidores.esperar(() -> servicio.get().isServerOnline());
        DetalleCompraServicioActivity activity = Robolectric.buildActivity(DetalleCompraServicioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetalleCompraServicioActivity.class)
                        .putExtra("categoria", categoria(1, "Farmacias"))).setup().get();
        double antes = Servidores.almacen.saldo(101);
        // activity.total starts out equal to the server balance; waiting on both the rows and the
        // total avoids checking a half-loaded screen.
        Servidores.esperar(() -> lista(activity, R.id.lista_item).getChildCount() == 2 && activity.total == antes);

        // Away from the establishment: the driver confirms, then types the amount.
        Servidores.clic(lista(activity, R.id.lista_item).getChildAt(0));
        Servidores.clic(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Dialog compra = ShadowDialog.getLatestDialog();
        EditText valor = compra.findViewById(R.id.et_valor_pagar);
        // Counted before any attempt, so rejected amounts can be shown to send no purchase.
        int enviadas = Servidores.despacho.recibidos("compraServicio").size();
        // One more than the balance: with a balance of 20.0 the text is "21.0", which is over the
        // limit, and the toast names the balance.
        valor.setText(String.valueOf(antes + 1));
        Servidores.clic(compra.findViewById(R.id.btn_aceptar));
        assertEquals("El valor maximo que puede usar es " + antes, ShadowToast.getTextOfLatestToast());
        assertEquals(enviadas, Servidores.despacho.recibidos("compraServicio").size());
        // A lone decimal point is not an amount: it is asked for again.
        valor.setText(".");
        // Runs the same button again with the decimal point alone as the amount.
        Servidores.clic(compra.findViewById(R.id.btn_aceptar));
        assertEquals("Ingrese el valor que desea pagar.", ShadowToast.getTextOfLatestToast());

        // Five is within the balance, so this amount is sent.
        valor.setText("5");
        Servidores.clic(compra.findViewById(R.id.btn_aceptar));
        // The PIN dialog appears only after dispatch answers, so the wait is for its code view to
        // exist.
        Servidores.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_codigo_transaccion) != null);
        Dialog espera = ShadowDialog.getLatestDialog();
        // The first purchase sent in this test sits at index enviadas of the dispatch record.
        assertEquals("21", Servidores.despacho.recibidos("compraServicio").get(enviadas).get("idEmpresa").getAsString());
        // Non-digits are stripped from the shown code, so only the PIN is handed to
        // confirmarCompra.
        String pin = ((TextView) espera.findViewById(R.id.tv_codigo_transaccion)).getText().toString().replaceAll("\\D", "");
        // The countdown runs down a second per tick.
        TextView cronometro = espera.findViewById(R.id.tv_cronometro);
        // The text reads as "00:SS", and substring(3) drops "00:": "00:45" gives 45.
        int segundos = Integer.parseInt(cronometro.getText().toString().substring(3));
        // Advancing the looper clock by two seconds fires two ticks, so "00:45" becomes "00:43";
        // the format assumes the count stays under a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.format(Locale.US, "00:%02d", segundos - 2), cronometro.getText().toString());

        // The establishment confirms the code.
        assertTrue(Servidores.despacho.confirmarCompra(pin, "Pago realizado."));
        // The dialog closing and the total dropping by 5 both come from the confirmation, so the
        // test waits on both.
        Servidores.esperar(() -> !espera.isShowing() && activity.total == antes - 5);
        assertEquals("Pago realizado.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server balance also drops by exactly 5, compared with a small tolerance for floating
        // point.
        assertEquals(antes - 5, Servidores.almacen.saldo(101), 1e-9);
    }

    @Test
    public void transaccionesDelMesConTotales() throws Exception {
        // A second driver, vehicle and city, so the transactions and totals belong to this driver
        // alone.
        conductor(102, 202, 2);
        Activity saldo = Robolectric.buildActivity(SaldoKtaxiPagerActivity.class).setup().get();
        Utilidades utilidades = new Utilidades();
        // The expected month comes from the date of the run, so the assertions hold in any month.
        LocalDate hoy = LocalDate.now();
        LocalDate anterior = hoy.minusMonths(1);

        Servidores.clic(saldo.findViewById(R.id.tab_transacciones));
        Servidores.esperar(() -> lista(saldo, R.id.reciclador).getChildCount() == 3);
        // getMesString is passed the month value minus one: March, month 3, gives index 2.
        assertEquals(utilidades.getMesString(hoy.getMonthValue() - 1).toUpperCase(), texto(saldo, R.id.tv_mes_anio));
        // The pending bonus counts in neither total.
        assertEquals("Total ingresos: 10.00", texto(saldo, R.id.tv_total_ingresos));
        assertEquals("Total egresos: 7.00", texto(saldo, R.id.tv_total_egresos));

        Servidores.clic(saldo.findViewById(R.id.btn_anterior));
        Servidores.esperar(() -> lista(saldo, R.id.reciclador).getChildCount() == 1);
        // The request carries the earlier month as its 1-based number; in January, minusMonths
        // makes it 12.
        assertEquals(String.valueOf(anterior.getMonthValue()), ultimo("u/saldo/consultar-transacciones").get("mes"));
        assertEquals("Total ingresos: 5.00", texto(saldo, R.id.tv_total_ingresos));
        assertEquals("Total egresos: 0.00", texto(saldo, R.id.tv_total_egresos));

        // The credit card: its balance, and its movements, where a reversed one counts in no total.
        Servidores.clic(saldo.findViewById(R.id.tab_credito));
        // The credit tab shows its own balance, separate from the balance total.
        Servidores.esperar(() -> texto(saldo, R.id.tv_total_cuenta).equals("Total: 20.00"));
        Servidores.clic(saldo.findViewById(R.id.tab_movimientos));
        // Movements reuse the reciclador list and the month title of the transactions tab.
        Servidores.esperar(() -> lista(saldo, R.id.reciclador).getChildCount() == 3);
        assertEquals(utilidades.getMesString(hoy.getMonthValue() - 1).toUpperCase(), texto(saldo, R.id.tv_mes_anio));
        assertEquals("Total ingresos: 25.00", texto(saldo, R.id.tv_total_ingresos));
        // Three rows, but the reversed movement is left out of both totals.
        assertEquals("Total egresos: 5.00", texto(saldo, R.id.tv_total_egresos));
    }

    /** A category as the category list hands it on. */
    private static CompraServiciosCategorias.LC categoria(int id, String nombre) {
        Parcel parcel = Parcel.obtain();
        // The id and name are written in the order the CREATOR reads them: an int first, then the
        // string.
        parcel.writeInt(id);
        parcel.writeString(nombre);
        // Rewinds the parcel to the start; without this the read would begin after the data just
        // written.
        parcel.setDataPosition(0);
        return CompraServiciosCategorias.LC.CREATOR.createFromParcel(parcel);
    }
}
