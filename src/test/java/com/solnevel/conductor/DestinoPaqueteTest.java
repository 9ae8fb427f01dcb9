/*
 * Drives the destination and recharge-package screens under Robolectric against the servers that
 * Servidores starts once per class. Before every test, the login preferences get a fixed driver:
 * user 101, city 1, vehicle 201 and company 1. Each test builds an activity from an Intent, or
 * calls a presenter directly. It then polls with Servidores.esperar until the asynchronous reply
 * reaches the UI, and checks both the screen and what the servers received or stored.
 * Servidores.almacen and the request logs are shared by every test, so each check first counts the
 * entries and then reads only those added after that count.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.DetallePaquete;
import com.solnevel.conductor.modelo.SolicitudCalle;
import com.solnevel.conductor.presentador.PresenterDetallePaquete;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.vista.AgregarDestino;
import com.solnevel.conductor.vista.DetalleDestino;
import com.solnevel.conductor.vista.DetallePaqueteRecarga;
import com.solnevel.simulador.Almacen;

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

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Destinations (search, route suggestions, street request) and recharge packages against the
 * REST stand-in; the driver's own street comes from the geocoding host, mapped to loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinoPaqueteTest {
    // The driver stands at Av. Orillas del Zamora y Segundo Cueva Celi (Loja).
    private static final double LATITUD = -3.98502, LONGITUD = -79.20048;
    private Application app;

    /**
     * Runs once for the class, so all tests here talk to the same servers and the same store.
     */
    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Before
    public void sesion() {
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so every activity built later in the test already reads
        // these ids; the assertions below expect idCiudad 1 and idUsuario 101 to come from here.
        app.getSharedPreferences("login", 0).edit().putInt("idUsuario", 101).putInt("idCiudad", 1)
                .putInt("idVehiculo", 201).putInt("idEmpresa", 1).commit();
    }

    /**
     * Every AgregarDestino opened here carries the driver's fixed coordinates, which the screen
     * sends to the geocoding server as lat and lng.
     */
    private AgregarDestino abrirAgregarDestino() {
        Intent intent = new Intent(app, AgregarDestino.class)
                .putExtra("latitudConductor", LATITUD).putExtra("longitudConductor", LONGITUD);
        return Robolectric.buildActivity(AgregarDestino.class, intent).setup().get();
    }

    private static String texto(View padre, int id) {
        return ((TextView) padre.findViewById(id)).getText().toString();
    }

    @Test
    public void buscarDestinoListaLugares() throws Exception {
        // Counted before the screen exists, so the index geocodificados later points at the first
        // geocoding request this screen makes.
        int geocodificados = Servidores.geocodificacion.recibidos("direccion").size();
        AgregarDestino activity = abrirAgregarDestino();
        // Counted after setup, so only the requests caused by typing are measured.
        int antes = Servidores.api.recibidos("ser/destino/lugares-cercanos").size();
        EditText buscador = activity.findViewById(R.id.edit_buscador);
        // Three characters are under the minimum: nothing goes out for them.
        buscador.setText("Ter");
        buscador.setText("Terminal");
        RecyclerView lista = activity.findViewById(R.id.recycler_direccion);
        Servidores.esperar(() -> lista.getChildCount() > 0);
        List<Map<String, String>> enviados = Servidores.api.recibidos("ser/destino/lugares-cercanos");
        // antes + 1 proves that typing produced exactly one search, the one for "Terminal".
        assertEquals(antes + 1, enviados.size());
        Map<String, String> recibido = enviados.get(enviados.size() - 1);
        assertEquals("Terminal", recibido.get("lugarActual"));
        assertEquals("1", recibido.get("idCiudad"));
        // The server answers a single place for this text, with its main and secondary street
        // shown in that one row.
        assertEquals(1, lista.getChildCount());
        assertEquals("Terminal Terrestre", texto(lista.getChildAt(0), R.id.txt_calle_principal));
        assertEquals("Av. 8 de Diciembre", texto(lista.getChildAt(0), R.id.txt_calle_secundaria));
        // The driver's position went to the geocoding host.
        Servidores.esperar(() -> Servidores.geocodificacion.recibidos("direccion").size() > geocodificados);
        Map<String, String> geocodificado = Servidores.geocodificacion.recibidos("direccion").get(geocodificados);
        // The coordinates arrive as text parameters, so they are parsed and compared with a 1e-9
        // tolerance.
        assertEquals(LATITUD, Double.parseDouble(geocodificado.get("lat")), 1e-9);
        assertEquals(LONGITUD, Double.parseDouble(geocodificado.get("lng")), 1e-9);
    }

    @Test
    public void elegirDestinoYConfirmarSolicitudCalle() throws Exception {
        AgregarDestino agregar = abrirAgregarDestino();
        // The driver's streets (from the geocoding host) must be in before the pick.
        Servidores.esperar(() -> Servidores.geocodificacion.recibidos("direccion").size() > 0);
        ((EditText) agregar.findViewById(R.id.edit_buscador)).setText("Universitaria");
        RecyclerView lista = agregar.findViewById(R.id.recycler_direccion);
        Servidores.esperar(() -> lista.getChildCount() > 0);
        // Servidores.clic taps the row container; the next screen is started asynchronously, hence
        // the wait on the next started activity.
        Servidores.clic(lista.getChildAt(0).findViewById(R.id.cont_direccion));
        Servidores.esperar(() -> shadowOf(agregar).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, which is reused below to build the detail
        // screen with exactly the extras AgregarDestino sent.
        Intent detalle = shadowOf(agregar).getNextStartedActivity();
        assertEquals(DetalleDestino.class.getName(), detalle.getComponent().getClassName());
        // The driver's main street here comes from the geocoding reply, not from the picked place.
        assertEquals("Av. Orillas del Zamora", detalle.getStringExtra("callePrincipalConductor"));
        assertEquals(-3.99622, detalle.getDoubleExtra("latitudDestino", 0), 1e-9);
        // The picked place is now a recent address.
        assertEquals("Av. Universitaria", new Utilidades().obtenerDireccionReciente(app).getListaDireccionDestino().get(0).getdP());

        DetalleDestino activity = Robolectric.buildActivity(DetalleDestino.class, detalle).setup().get();
        // The distance text is filled only once the route reply arrives; waiting on it keeps the
        // following reads from seeing empty views.
        Servidores.esperar(() -> !texto(activity.getWindow().getDecorView(), R.id.txt_distancia).isEmpty());
        assertEquals("Av. Universitaria", ((TextView) activity.findViewById(R.id.txt_destino)).getText().toString());
        // About 1.26 km straight: 5 min at 30 km/h; 1.25 + 0.40/km + 0.07/min, no tolls.
        assertEquals("1.26 km", ((TextView) activity.findViewById(R.id.txt_distancia)).getText().toString());
        assertEquals("3 min", ((TextView) activity.findViewById(R.id.txt_tiempo_estimado)).getText().toString());
        // With the asserted 1.26 km and 3 min: 1.25 + 0.40 × 1.26 + 0.07 × 3 = 1.964, shown with
        // two decimals as 1.96 USD; a 0.00 toll leaves the total the same.
        assertEquals("1.96 USD", ((TextView) activity.findViewById(R.id.txt_valor_distancia)).getText().toString());
        assertEquals("0.00 USD", ((TextView) activity.findViewById(R.id.txt_peaje)).getText().toString());
        assertEquals("1.96 USD", ((TextView) activity.findViewById(R.id.txt_costo_total)).getText().toString());
        RecyclerView rutas = activity.findViewById(R.id.recycler_sugerencia_ruta);
        // getChildCount counts only the rows laid out, so all three route suggestions must be
        // attached at once.
        assertEquals(3, rutas.getChildCount());

        // Counted before confirming, so get(solicitudes) reads the request this tap stored.
        int solicitudes = Servidores.almacen.solicitudesCalle.size();
        Servidores.clic(activity.findViewById(R.id.btn_confirmar_viaje));
        // Confirming finishes the screen, and the test reads the store only after that.
        Servidores.esperar(activity::isFinishing);
        Almacen.SolicitudCalle guardada = Servidores.almacen.solicitudesCalle.get(solicitudes);
        assertEquals(101, guardada.idUsuario);
        // The stored request is JSON text, and its lD object holds the destination's main street
        // as desCp and its distance as desDis.
        JsonObject destino = new Gson().fromJson(guardada.solicitud, JsonObject.class).getAsJsonObject("lD");
        assertEquals("Av. Universitaria", destino.get("desCp").getAsString());
        assertEquals(1.26, destino.get("desDis").getAsDouble(), 1e-9);
        // Saved for the map with the route it showed.
        SolicitudCalle solicitud = new Utilidades().obtenerSolicitudCalle(app).getSolicitudCalle();
        // The locally saved request carries the id the server assigned, so the saved copy and the
        // server's record refer to the same request.
        assertEquals(guardada.idSolicitud, solicitud.getIdSolicitud());
        assertEquals(1.96, solicitud.getValorTotal(), 1e-9);
        // At least two points means a route, not just a single position, was saved with the
        // request.
        assertTrue(solicitud.getListaRuta().size() > 1);
    }

    @Test
    public void destinoSinRutaCierraConAviso() throws Exception {
        // The destination is where the driver stands: the stand-in has no route for it.
        Intent intent = new Intent(app, DetalleDestino.class).putExtra("callePrincipalDestino", "Av. Orillas del Zamora")
                .putExtra("latitudDestino", LATITUD).putExtra("longitudDestino", LONGITUD)
                .putExtra("latitudConductor", LATITUD).putExtra("longitudConductor", LONGITUD);
        // setup alone starts the route query, and nothing else is done before waiting for the
        // screen to close itself.
        DetalleDestino activity = Robolectric.buildActivity(DetalleDestino.class, intent).setup().get();
        Servidores.esperar(activity::isFinishing);
        assertEquals("No hemos encontrado rutas de viaje", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compraDeUsuarioDesconocidoSeRechaza() throws Exception {
        // Only idUsuario is overridden after @Before, so city, vehicle and company stay as for
        // driver 101 and the user id alone is what the server refuses.
        app.getSharedPreferences("login", 0).edit().putInt("idUsuario", 999).commit();
        // The screen binds ServicioSockets, so the service must be running before setup; it is
        // destroyed at the end of the test.
        ServiceController<ServicioSockets> servicio = Servidores.servicioSockets();
        Intent intent = new Intent(app, DetallePaqueteRecarga.class).putExtra("idPaquete", 1).putExtra("valor", 5.0);
        DetallePaqueteRecarga activity = Robolectric.buildActivity(DetallePaqueteRecarga.class, intent).setup().get();
        // The buy button is pressed only after the package detail has loaded and made cont_detalle
        // visible.
        Servidores.esperar(() -> activity.findViewById(R.id.cont_detalle).getVisibility() == View.VISIBLE);
        int compras = Servidores.almacen.compras.size();
        Servidores.clic(activity.findViewById(R.id.btn_comprar));
        // Buying first asks for confirmation, and its positive button sends the purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servidores.esperar(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Usuario no registrado", ShadowToast.getTextOfLatestToast());
        // The store did not grow and the screen stays open, so a refused purchase only shows the
        // server's message.
        assertEquals(compras, Servidores.almacen.compras.size());
        assertFalse(activity.isFinishing());
        servicio.destroy();
    }

    @Test
    public void comprarPaquete() throws Exception {
        // The screen binds ServicioSockets (BaseConexionService), as the host hands it over.
        ServiceController<ServicioSockets> servicio = Servidores.servicioSockets();
        Intent intent = new Intent(app, DetallePaqueteRecarga.class).putExtra("idPaquete", 2).putExtra("valor", 10.0);
        DetallePaqueteRecarga activity = Robolectric.buildActivity(DetallePaqueteRecarga.class, intent).setup().get();
        View detalle = activity.findViewById(R.id.cont_detalle);
        Servidores.esperar(() -> detalle.getVisibility() == View.VISIBLE);
        assertEquals("Paquete 25 carreras", texto(detalle, R.id.txt_descripcion_paquete));
        assertEquals("10.00 USD", texto(detalle, R.id.txt_valor_paquete));
        // The promotion adds 2.00 to the 10.00 paid, giving the 12.00 total; 10.00 over the
        // package's 25 rides gives 0.40 per ride.
        assertEquals("2.00 USD", texto(detalle, R.id.txt_promocional));
        assertEquals("12.00 USD", texto(detalle, R.id.txt_total));
        assertEquals("0.40 USD", texto(detalle, R.id.txt_costo_carrera));

        int compras = Servidores.almacen.compras.size();
        Servidores.clic(activity.findViewById(R.id.btn_comprar));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful purchase finishes the screen, unlike the refused one in the previous test.
        Servidores.esperar(activity::isFinishing);
        assertEquals("Compra registrada: Paquete 25 carreras por 10.00", ShadowToast.getTextOfLatestToast());
        // get(compras) is the purchase this test added; its package id comes from the intent, and
        // its user and city come from the login preferences.
        Almacen.Compra compra = Servidores.almacen.compras.get(compras);
        assertEquals(2, compra.idPaquete);
        assertEquals(101, compra.idUsuario);
        assertEquals(1, compra.idCiudad);
        servicio.destroy();
    }

    @Test
    public void presentadorRecibeElDetallePedido() throws Exception {
        AtomicReference<DetallePaquete> respuesta = new AtomicReference<>();
        // No screen is involved. The callback stores the parsed DetallePaquete in an
        // AtomicReference, which the polling lambda can read safely from another thread.
        new PresenterDetallePaquete(respuesta::set).consultarDetallePaquete(3, "1", "clave", "token");
        Servidores.esperar(() -> respuesta.get() != null);
        assertEquals(1, respuesta.get().getEn());
        assertEquals(3, respuesta.get().getP().getIdPaquete());
        assertEquals(25.0, respuesta.get().getP().getTotal(), 1e-9);
        assertEquals(1, respuesta.get().getP().getIsPorcentaje());

        AtomicReference<DetallePaquete> otra = new AtomicReference<>();
        // An unknown package id still gets a reply, with en 0 and no package, so the callback is
        // called instead of being left waiting.
        new PresenterDetallePaquete(otra::set).consultarDetallePaquete(99, "1", "clave", "token");
        Servidores.esperar(() -> otra.get() != null);
        assertEquals(0, otra.get().getEn());
        assertNull(otra.get().getP());
        List<Map<String, String>> enviados = Servidores.api.recibidos("c/paquetes/detallePaquete");
        // The last request to the detail endpoint carried 99, which shows the id goes out as the
        // idPaquete parameter.
        assertEquals("99", enviados.get(enviados.size() - 1).get("idPaquete"));
    }
}
