/*
 * Robolectric tests that drive the map activity of a driver app through whole rides, using the
 * dispatch and API objects that Servidores holds. Setup grants fine location, enables GPS, builds
 * the ServicioSockets service, gives a first fix at the driver's position and logs in. Each test
 * then creates a request through aceptar, which selects it, sends a time and has the client accept
 * driver 101. It opens the map with abrirMapa and asserts on markers, polylines, meter TextViews
 * and the events and HTTP calls recorded. The fields servicio, controlador, mapa and taximetro are
 * shared, and helpers replace them. Teardown cancels every ride listed in carreras.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.modelo.DatosTaximetroServicioActivo;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.service.TaximetroService;
import com.solnevel.conductor.vista.Facturacion;
import com.solnevel.conductor.vista.ListaSolicitudesActivity;
import com.solnevel.conductor.vista.MapaBaseActivity;
import com.solnevel.simulador.Almacen;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The map screen of an accepted ride, against the dispatch and REST stand-ins: route, meter,
 * charges and billing, panic tracking and the ride's recovery after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class MapaBaseActivityTest {
    /** Driver 101's position and the client's pickup, about 1.1 km apart. */
    private static final double LAT = -3.99901, LNG = -79.20123, LAT_CLIENTE = -3.99000, LNG_CLIENTE = -79.20231;
    /** The destination of a ride that has one, about 1.4 km past the pickup. */
    private static final double LAT_DESTINO = -3.97306, LNG_DESTINO = -79.20389;

    private Application app;
    private LocationManager locationManager;
    /**
     * Replaced by a new controller in the restart tests, so teardown always destroys the current
     * one.
     */
    private ServiceController<ServicioSockets> servicio;
    /**
     * Stays null unless crearTaximetro built the meter service in this test.
     */
    private ServiceController<TaximetroService> taximetro;
    /**
     * Null until abrirMapa first runs; each later abrirMapa call destroys the previous activity
     * before building a new one.
     */
    private ActivityController<MapaBaseActivity> controlador;
    private MapaBaseActivity mapa;
    /** The screen that the login opened: the request list. */
    private Intent siguiente;
    /** Rides this test made, cancelled at the end so no other test takes them back. */
    private final List<Integer> carreras = new java.util.ArrayList<>();

    @BeforeClass
    public static void servidores() throws Exception {
        // Runs once for the whole class, so every test shares the same server objects and their
        // recorded events.
        Servidores.iniciar();
    }

    @Before
    public void abrir() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted both for this process's pid and uid and for the application, so permission
        // checks of either form pass.
        shadowOf(app).grantPermissions(Process.myPid(), Process.myUid(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        servicio = Servidores.servicioSockets();
        // The first fix, with speed 0, comes before waiting for the server, so the service already
        // has a position when it goes online.
        mover(LAT, LNG, 0);
        Servidores.esperar(() -> servicio.get().isServerOnline());
        // Driver 101 logs in; the login keeps the route provider that the server gives (Mapbox).
        siguiente = Servidores.ingresar("conductor1", "1234");
    }

    @After
    public void cerrar() {
        if (taximetro != null) {
            // Destroyed before the activity and the socket service, the same order the restart
            // tests use.
            taximetro.destroy();
        }
        // Skipped when the activity is already destroyed, as after a restart test that destroyed
        // it and never reopened it.
        if (controlador != null && !mapa.isDestroyed()) {
            controlador.pause().stop().destroy();
        }
        servicio.destroy();
        for (int id : carreras) {
            // Cancels each ride this test created, including ones already charged, so later tests
            // only see their own requests.
            Servidores.despacho.clienteCancelo(id, null);
        }
    }

    @Test
    public void alAceptarElClienteElMapaMuestraSuRecogidaYLaRuta() throws Exception {
        // Payment type 0 is the cash case in cobrosDesdeElMapa.
        int id = carreraAceptada(0);
        MapboxMap mapbox = abrirMapa();
        // The route arrives asynchronously after the map is ready, so the assertions below wait
        // for the first polyline.
        Servidores.esperar(() -> !mapbox.getPolylines().isEmpty());

        Marker cliente = marcador(mapbox, "Cliente");
        assertEquals(LAT_CLIENTE, cliente.getPosition().getLatitude(), 1e-9);
        assertEquals("Carla Ruiz", cliente.getSnippet());
        List<LatLng> ruta = mapbox.getPolylines().get(0).getPoints();
        // The route must start at the driver's fix and end at the pickup longitude.
        assertEquals(LAT, ruta.get(0).getLatitude(), 1e-6);
        assertEquals(LNG_CLIENTE, ruta.get(ruta.size() - 1).getLongitude(), 1e-6);
        // Every directions request must carry the map token that the store gave at login.
        assertTrue(Servidores.api.recibidos("directions/v5/mapbox/driving").stream().allMatch(r -> Servidores.almacen.tokenMapa.equals(r.get("access_token"))));
        // The route drawn is reported for this ride.
        Servidores.esperar(() -> Servidores.api.recibidos("guardar-trazado-mapa").stream().anyMatch(r -> String.valueOf(id).equals(r.get("idSolicitud"))));
        assertEquals("LBA-1234", ((TextView) mapa.findViewById(R.id.tv_placa)).getText().toString());

        // Zoom acts on the camera; GPS on keeps it on the driver until it is switched off.
        double zoom = mapbox.getCameraPosition().zoom;
        // Each zoom tap changes the camera zoom by exactly one step; one tap in and two out leave
        // it one below the start.
        Servidores.clic(mapa.findViewById(R.id.imb_zoom_mas));
        assertEquals(zoom + 1, mapbox.getCameraPosition().zoom, 1e-9);
        Servidores.clic(mapa.findViewById(R.id.imb_zoom_menos));
        Servidores.clic(mapa.findViewById(R.id.imb_zoom_menos));
        assertEquals(zoom - 1, mapbox.getCameraPosition().zoom, 1e-9);
        // Turning GPS on centres the camera on the driver's last fix and swaps in the button that
        // turns it off.
        Servidores.clic(mapa.findViewById(R.id.btnGpsOn));
        assertEquals(LAT, mapbox.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(View.VISIBLE, mapa.findViewById(R.id.btnGpsDisable).getVisibility());
        // While following, a new fix 0.001 degrees north must move the camera target with it.
        mover(LAT + 0.001, LNG, 5);
        assertEquals(LAT + 0.001, mapbox.getCameraPosition().target.getLatitude(), 1e-9);
        Servidores.clic(mapa.findViewById(R.id.btnGpsDisable));
        // After following is turned off, a fix moves only the driver marker and leaves the camera
        // where it was.
        mover(LAT + 0.002, LNG, 5);
        assertEquals(LAT + 0.001, mapbox.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(LAT + 0.002, marcador(mapbox, "Conductor").getPosition().getLatitude(), 1e-9);
    }

    @Test
    public void elTaximetroCobraArranqueDistanciaYEsperaDeLaTarifaDeDia() throws Exception {
        // The tariff object is changed in place, so its hours are saved here and put back in
        // finally for the other tests.
        Almacen.Tarifa tarifa = Servidores.almacen.tarifa(1);
        String dia = tarifa.horaDia, noche = tarifa.horaNoche;
        try {
            // The day tariff applies from an hour ago until an hour from now.
            tarifa.horaDia = hora(-60);
            tarifa.horaNoche = hora(60);
            carreraAceptada(0);
            abrirMapa();
            iniciarTaximetro();
            // At least two seconds pass at speed 0 before any movement, so the meter accrues
            // waiting time.
            Servidores.esperar(() -> segundos(R.id.tv_tiempo) >= 2);
            // One kilometre north at 36 km/h.
            mover(LAT + 0.009, LNG, 10);
            Servidores.esperar(() -> Integer.parseInt(texto(R.id.tv_distancia_recorrida)) >= 1000);

            // Uses the app's own distance function, so the expected distance charge matches the
            // meter's metric.
            double metros = new com.solnevel.conductor.extras.Utilidades().getDistance(LAT, LNG, LAT + 0.009, LNG);
            int espera = segundos(R.id.tv_tiempo_espera);
            // The seconds spent standing still before the move must show as waiting time.
            assertTrue(espera >= 1);
            assertEquals("1.25", texto(R.id.tv_cosoto_arranque));
            assertEquals(String.format(Locale.US, "%.2f", metros * 0.40 / 1000), texto(R.id.tv_valor_distancia));
            assertEquals(String.format(Locale.US, "%.2f", espera * 0.07 / 60), texto(R.id.tv_valor_tiempo));
            double subtotal = 1.25 + espera * 0.07 / 60 + metros * 0.40 / 1000;
            // With about 1000 m and 1 s of waiting: 1.25 + 0.0012 + 0.40 = 1.6512, /0.05 = 33.02,
            // rounds to 33, giving 1.65, which is above the 1.50 minimum.
            assertEquals(String.format(Locale.US, "%.2f", Math.max(1.50, Math.round(subtotal / 0.05) * 0.05)), texto(R.id.tv_sub_total));
            // Total time must exceed the waiting time, since the driving seconds count too.
            assertTrue(segundos(R.id.tv_tiempo) > espera);
        } finally {
            tarifa.horaDia = dia;
            tarifa.horaNoche = noche;
        }
    }

    @Test
    public void conUnaPrimeraPosicionImprecisaElTaximetroCuenta() throws Exception {
        carreraAceptada(0);
        // The GPS still settling: worse than 40 m and without a speed.
        mover(LAT, LNG, 60, null);
        abrirMapa();
        iniciarTaximetro();
        // Passes only if the clock starts ticking in spite of the poor first fix.
        Servidores.esperar(() -> segundos(R.id.tv_tiempo) >= 2);
    }

    @Test
    public void deNocheRigeLaTarifaNocturna() throws Exception {
        Almacen.Tarifa tarifa = Servidores.almacen.tarifa(1);
        String dia = tarifa.horaDia, noche = tarifa.horaNoche;
        try {
            // The night tariff applies from an hour ago until an hour from now.
            tarifa.horaNoche = hora(-60);
            tarifa.horaDia = hora(60);
            carreraAceptada(0);
            abrirMapa();
            iniciarTaximetro();
            Servidores.esperar(() -> segundos(R.id.tv_tiempo) >= 1);
            // Night start charge instead of the day tariff's 1.25.
            assertEquals("1.40", texto(R.id.tv_cosoto_arranque));
            // The night minimum fare is charged while the meter is below it.
            assertEquals("1.75", texto(R.id.tv_sub_total));
        } finally {
            tarifa.horaDia = dia;
            tarifa.horaNoche = noche;
        }
    }

    @Test
    public void cobrosDesdeElMapa() throws Exception {
        // Cash.
        int id = carreraAceptada(0);
        // The charge dialog opens with the meter ended at once, and the cost is typed by hand.
        Dialog cobro = dialogoCobro("3.50");
        Servidores.clic(cobro.findViewById(R.id.btn_efectivo));
        // cobrado also checks that the map finished and went back to the request list.
        assertEquals(3.5, cobrado("efectivoCobrar", id).get("total").getAsDouble(), 1e-9);

        // Card: its button shows for a ride paid by card, which is marked before the amount goes.
        id = carreraAceptada(7);
        cobro = dialogoCobro("4.00");
        Servidores.clic(cobro.findViewById(R.id.btn_registro_tarjeta_credito));
        assertEquals(4.0, cobrado("efectivoCobrar", id).get("total").getAsDouble(), 1e-9);
        // Takes the most recent card event, since earlier tests may have recorded others.
        JsonObject tarjeta = Servidores.despacho.recibidos("setCobroTarjetaCredito").get(Servidores.despacho.recibidos("setCobroTarjetaCredito").size() - 1);
        assertEquals(1, tarjeta.get("estado").getAsInt());
        assertEquals(id, tarjeta.get("idSolicitud").getAsInt());

        // Call-center voucher.
        id = carreraAceptada(5);
        cobro = dialogoCobro("5.00");
        Servidores.clic(cobro.findViewById(R.id.btn_vaucher));
        assertEquals(5.0, cobrado("voucherCobraVaucherConConfirmacion", id).get("total").getAsDouble(), 1e-9);

        // PIN voucher: a wrong PIN is refused and told, then the charge opens again.
        id = carreraAceptada(1);
        cobro = dialogoCobro("6.00");
        Servidores.clic(cobro.findViewById(R.id.btn_envio_pin));
        // The newest dialog is now the PIN dialog, which has its own accept button.
        Dialog pin = ShadowAlertDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_pin_carrera)).setText("1111");
        Servidores.clic(pin.findViewById(R.id.btn_aceptar));
        // 1111 does not match the request's 4321, so an alert with the refusal message must
        // appear.
        Servidores.esperar(() -> "El PIN del voucher es incorrecto.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Servidores.clic(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // After the alert's OK, the newest dialog is the reopened charge dialog, and the cost is
        // typed again.
        cobro = ShadowAlertDialog.getLatestDialog();
        ((EditText) cobro.findViewById(R.id.et_costo_carrera)).setText("6.00");
        Servidores.clic(cobro.findViewById(R.id.btn_envio_pin));
        pin = ShadowAlertDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_pin_carrera)).setText("4321");
        Servidores.clic(pin.findViewById(R.id.btn_aceptar));
        // With the right PIN, the voucherConPin event carries it as an integer.
        assertEquals(4321, cobrado("voucherConPin", id).get("pin").getAsInt());

        // Electronic money.
        id = carreraAceptada(2);
        cobro = dialogoCobro("7.00");
        Servidores.clic(cobro.findViewById(R.id.btn_electronico));
        Dialog electronico = ShadowAlertDialog.getLatestDialog();
        ((EditText) electronico.findViewById(R.id.et_usuario_dinero_electronico)).setText("0991234567");
        ((EditText) electronico.findViewById(R.id.et_pin_dinero_electronico)).setText("2468");
        Servidores.clic(electronico.findViewById(R.id.btn_aceptar));
        JsonObject dinero = cobrado("DineroElectronicoCobrar", id);
        assertEquals("0991234567", dinero.get("usuario").getAsString());
        assertEquals(7.0, dinero.get("total").getAsDouble(), 1e-9);
    }

    @Test
    public void unValorBajoElMinimoSeCorrigeEnElMismoCobro() throws Exception {
        int id = carreraAceptada(0);
        Dialog cobro = dialogoCobro("0.50");
        // Waits for the stored meter data to have getR() set, the same state iniciarTaximetro
        // waits for before the minimum check can run.
        Servidores.esperar(() -> new DatosTaximetroServicioActivo().obtenerDatosTaximetro(app).getR() != null);
        Servidores.clic(cobro.findViewById(R.id.btn_efectivo));
        // 0.50 is below the minimum, so cash brings up an alert whose positive button reads
        // Corregir.
        Button corregir = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Corregir", corregir.getText().toString());
        Servidores.clic(corregir);
        // Correcting leaves the charge dialog open with the value typed before, rather than
        // sending anything.
        assertTrue(cobro.isShowing());
        EditText costo = cobro.findViewById(R.id.et_costo_carrera);
        assertEquals("0.50", costo.getText().toString());
        costo.setText("3.50");
        Servidores.clic(cobro.findViewById(R.id.btn_efectivo));
        // A valid amount closes the dialog and sends the cash charge.
        assertFalse(cobro.isShowing());
        assertEquals(3.5, cobrado("efectivoCobrar", id).get("total").getAsDouble(), 1e-9);
    }

    @Test
    public void laFacturaSeEmiteDesdeFacturacionYElCobroLlegaAlMapa() throws Exception {
        int id = carreraAceptada(0);
        // facturar leaves the map waiting for the billing screen's result.
        Intent intent = facturar();
        assertEquals(Facturacion.class.getName(), intent.getComponent().getClassName());

        Facturacion facturacion = Robolectric.buildActivity(Facturacion.class, intent).setup().get();
        assertEquals("Carla Ruiz", ((EditText) facturacion.findViewById(R.id.fac_usuario)).getText().toString());
        // Count of stored invoices before charging, so the wait below detects the new one.
        int facturas = Servidores.almacen.facturas.size();
        Servidores.clic(facturacion.findViewById(R.id.btn_cobrar));
        // The cost was the meter's (no ticks ran): the minimum check stops it on the map screen.
        AlertDialog minimo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Corregir", minimo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        minimo.dismiss();

        // Both extras are raised to 12.40 so the cost passes the minimum, and a fresh billing
        // activity is built from the same Intent.
        intent.putExtra("costo", 12.40).putExtra("costoCarrera", 12.40);
        facturacion = Robolectric.buildActivity(Facturacion.class, intent).setup().get();
        Servidores.clic(facturacion.findViewById(R.id.btn_cobrar));
        // Above 10 the driver confirms the amount first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the charge is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12.4, cobrado("efectivoCobrar", id).get("total").getAsDouble(), 1e-9);
        Servidores.esperar(() -> Servidores.almacen.facturas.size() > facturas);
        Almacen.Factura factura = Servidores.almacen.facturas.get(Servidores.almacen.facturas.size() - 1);
        assertEquals(id, factura.idSolicitud);
        assertEquals(12.4, factura.valor, 1e-9);
        // The last toast must start with Factura once the invoice call answers.
        Servidores.esperar(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Factura"));
    }

    @Test
    public void sinBarrioNiCallePrincipalLaFacturaLlevaLaCalleSecundaria() throws Exception {
        JsonObject datos = datosCarrera(0);
        datos.addProperty("barrio", "");
        // With the main street removed and the neighbourhood empty, both parts fall back to S/N
        // ahead of the secondary street.
        datos.remove("callePrincipal");
        datos.addProperty("calleSecundaria", "Sucre");
        aceptar(datos);
        Facturacion facturacion = Robolectric.buildActivity(Facturacion.class, facturar()).setup().get();
        assertEquals("S/N - S/N - Sucre", ((EditText) facturacion.findViewById(R.id.fac_direccion)).getText().toString());
    }

    @Test
    public void elRastreoDePanicoEnviaLaPosicionHastaDejarDeRastrear() throws Exception {
        abrirMapa();
        // Tracking calls made before this test are counted, so the later sizes are relative to it.
        int antes = rastreos().size();
        Servidores.clic(mapa.findViewById(R.id.img_btn_rastreo_panico));
        assertEquals(View.VISIBLE, mapa.findViewById(R.id.btn_dejar_rastrear).getVisibility());
        // Turning tracking on sends one report at once.
        Servidores.esperar(() -> rastreos().size() == antes + 1);
        mover(LAT + 0.001, LNG, 5);
        Servidores.esperar(() -> rastreos().size() == antes + 2);
        // The second report carries the new fix, the driver id 101 and panic flag 1.
        JsonObject posicion = json(rastreos().get(antes + 1));
        assertEquals(LAT + 0.001, posicion.get("latitud").getAsDouble(), 1e-9);
        assertEquals(101, posicion.get("idUsuario").getAsInt());
        assertEquals(1, posicion.get("panico").getAsInt());

        Servidores.clic(mapa.findViewById(R.id.btn_dejar_rastrear));
        // Stopping sends one last report with panic 0.
        Servidores.esperar(() -> rastreos().size() == antes + 3);
        assertEquals(0, json(rastreos().get(antes + 2)).get("panico").getAsInt());
        assertEquals(View.GONE, mapa.findViewById(R.id.btn_dejar_rastrear).getVisibility());
        mover(LAT + 0.002, LNG, 5);
        // The sleep and idle give any stray report time to arrive, so an unchanged count shows
        // that tracking stopped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(antes + 3, rastreos().size());
    }

    @Test
    public void alReiniciarVuelvenLaCarreraYElTaximetro() throws Exception {
        int id = carreraAceptada(0);
        abrirMapa();
        Servidores.esperar(() -> new DatosTaximetroServicioActivo().obtenerDatosTaximetro(app).getR() != null);
        // Starts the meter, which the service must remember across the restart.
        Servidores.clic(mapa.findViewById(R.id.btn_mostrar_taximetro));
        assertTrue(servicio.get().isTaximetroRun);

        // The app is killed and started again 1 km past the pickup; the list opens the map.
        controlador.pause().stop().destroy();
        servicio.destroy();
        // Clears the queue of started services so crearTaximetro later finds the meter started by
        // the new service, not the old one.
        shadowOf(app).clearStartedServices();
        // The new fix is about 1 km south of the pickup.
        mover(LAT_CLIENTE - 0.009, LNG_CLIENTE, 0);
        servicio = Servidores.servicioSockets();
        Servidores.esperar(() -> servicio.get().isServerOnline());
        // The new service has not yet taken back the accepted ride when it comes online.
        assertFalse(servicio.get().isClienteAceptoTiempo());
        MapboxMap mapbox = abrirMapa();

        // Opening the map is what brings back the running meter and the selected ride.
        Servidores.esperar(() -> servicio.get().isTaximetroRun);
        assertEquals(id, servicio.get().getIdSolicitudSeleccionada());
        assertEquals("Carla Ruiz", marcador(mapbox, "Cliente").getSnippet());
        // Only one route is drawn after recovery.
        assertEquals(1, mapbox.getPolylines().size());
        crearTaximetro();
        // The empty check keeps parseInt from failing before the first meter tick writes the
        // distance.
        Servidores.esperar(() -> !texto(R.id.tv_distancia_recorrida).isEmpty() && Integer.parseInt(texto(R.id.tv_distancia_recorrida)) >= 1000);
        assertEquals(View.VISIBLE, mapa.findViewById(R.id.ly_taximetro).getVisibility());
    }

    @Test
    public void alIngresarDeNuevoLaListaAbreElMapaYVuelveElTaximetro() throws Exception {
        carreraAceptada(0);
        abrirMapa();
        iniciarTaximetro();

        // The app is killed and started again 1 km past the pickup; the driver logs in again and
        // the request list that the login opens takes the ride back and opens the map.
        taximetro.destroy();
        controlador.pause().stop().destroy();
        servicio.destroy();
        shadowOf(app).clearStartedServices();
        mover(LAT_CLIENTE - 0.009, LNG_CLIENTE, 0);
        servicio = Servidores.servicioSockets();
        // Built with a plain Intent, as a fresh login would open the list.
        ActivityController<ListaSolicitudesActivity> lista = Robolectric.buildActivity(ListaSolicitudesActivity.class, new Intent(app, ListaSolicitudesActivity.class)).setup();
        // The list finishes itself once it has taken the ride back.
        Servidores.esperar(lista.get()::isFinishing);
        // What it started next must be the map screen.
        assertEquals(MapaBaseActivity.class.getName(), shadowOf(lista.get()).getNextStartedActivity().getComponent().getClassName());
        lista.pause().stop().destroy();
        abrirMapa();

        Servidores.esperar(() -> servicio.get().isTaximetroRun);
        crearTaximetro();
        Servidores.esperar(() -> !texto(R.id.tv_distancia_recorrida).isEmpty() && Integer.parseInt(texto(R.id.tv_distancia_recorrida)) >= 1000);
    }

    @Test
    public void lasSolicitudesSeVenEnElMapaYSePostulaDesdeSuMarcador() throws Exception {
        // Back from the request list, free, to the map.
        ActivityController<ListaSolicitudesActivity> listaControlador = Robolectric.buildActivity(ListaSolicitudesActivity.class, siguiente).setup();
        // The back key is only sent once the list is bound to its service.
        Servidores.esperar(() -> listaControlador.get().mBound);
        // A free driver's back key on the list opens the map.
        listaControlador.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MapaBaseActivity.class.getName(), shadowOf(listaControlador.get()).getNextStartedActivity().getComponent().getClassName());
        listaControlador.pause().stop().destroy();
        MapboxMap mapbox = abrirMapa();

        // The first request is at the pickup; the second is at the destination and offers times 2,
        // 4 and 6.
        int primera = Servidores.despacho.enviarSolicitud(datosCarrera(0));
        JsonObject datos = datosCarrera(0);
        datos.addProperty("latitud", LAT_DESTINO);
        datos.addProperty("longitud", LNG_DESTINO);
        datos.add("tiempos", new com.google.gson.Gson().toJsonTree(new int[]{2, 4, 6}));
        int segunda = Servidores.despacho.enviarSolicitud(datos);
        carreras.add(primera);
        carreras.add(segunda);
        // Request markers are those with an empty title and a snippet starting with s, so the
        // driver and client markers are excluded.
        Servidores.esperar(() -> marcadores(mapbox, "s").size() == 2);
        // Exact comparison works because the marker holds the same double constant that was sent.
        Marker marcador = marcadores(mapbox, "s").stream().filter(m -> m.getPosition().getLatitude() == LAT_DESTINO).findFirst().get();
        assertEquals(LNG_DESTINO, marcador.getPosition().getLongitude(), 1e-9);
        assertEquals(1, marcadores(mapbox, "s").stream().filter(m -> m.getPosition().getLatitude() == LAT_CLIENTE).count());

        // A tap on the marker offers its times; the second one is sent.
        java.lang.reflect.Field oyente = MapboxMap.class.getDeclaredField("onMarkerClickListener");
        oyente.setAccessible(true);
        ((MapboxMap.OnMarkerClickListener) oyente.get(mapbox)).onMarkerClick(marcador);
        Dialog eleccion = ShadowAlertDialog.getLatestDialog();
        RadioButton cuatro = eleccion.findViewById(R.id.rb_precio_two);
        // The second radio shows the second offered time, 4; the fourth radio is hidden because
        // only three times were sent.
        assertEquals("4 minutos", cuatro.getText().toString());
        assertEquals(View.GONE, eleccion.findViewById(R.id.rb_precio_four).getVisibility());
        cuatro.setChecked(true);
        int enviados = Servidores.despacho.recibidos("enviarTiempo").size();
        Servidores.clic(eleccion.findViewById(R.id.btn_envio_tiempo));
        Servidores.esperar(() -> Servidores.despacho.recibidos("enviarTiempo").size() > enviados);
        JsonObject tiempo = Servidores.despacho.recibidos("enviarTiempo").get(enviados);
        // The time goes to the second request, the one whose marker was tapped.
        assertEquals(segunda, tiempo.get("idSolicitud").getAsInt());
        assertEquals(4, tiempo.get("tiempo").getAsInt());

        // The client takes him: the map goes on with that ride.
        assertTrue(Servidores.despacho.clienteAcepto(segunda, 101));
        Servidores.esperar(() -> mapbox.getMarkers().stream().anyMatch(m -> "Cliente".equals(m.getTitle())));
        assertEquals(LAT_DESTINO, marcador(mapbox, "Cliente").getPosition().getLatitude(), 1e-9);
        // Once the client accepts, the client marker appears at that request's position and every
        // request marker is removed.
        assertTrue(marcadores(mapbox, "s").isEmpty());
    }

    @Test
    public void conElClienteABordoSeVenSuDestinoYLaRuta() throws Exception {
        JsonObject datos = datosCarrera(0);
        JsonObject destino = new JsonObject();
        destino.addProperty("ltD", LAT_DESTINO);
        destino.addProperty("lgD", LNG_DESTINO);
        com.google.gson.JsonArray destinos = new com.google.gson.JsonArray();
        destinos.add(destino);
        // One destination in the lD array, with keys ltD and lgD.
        datos.add("lD", destinos);
        aceptar(datos);
        MapboxMap mapbox = abrirMapa();
        Servidores.esperar(() -> !mapbox.getPolylines().isEmpty());
        // Starting the meter means the client is aboard, so the map switches from the pickup to
        // the destination.
        iniciarTaximetro();

        Servidores.esperar(() -> mapbox.getMarkers().stream().anyMatch(m -> "Destino".equals(m.getTitle())) && !mapbox.getPolylines().isEmpty());
        assertEquals(LNG_DESTINO, marcador(mapbox, "Destino").getPosition().getLongitude(), 1e-9);
        // The client marker is removed once the destination is shown.
        assertTrue(mapbox.getMarkers().stream().noneMatch(m -> "Cliente".equals(m.getTitle())));
        List<LatLng> ruta = mapbox.getPolylines().get(0).getPoints();
        // The pickup route is replaced, not kept beside the new one.
        assertEquals(1, mapbox.getPolylines().size());
        assertEquals(LAT_CLIENTE, ruta.get(0).getLatitude(), 1e-6);
        assertEquals(LAT_DESTINO, ruta.get(ruta.size() - 1).getLatitude(), 1e-6);
    }

    /**
     * A parcel: the leg to the point where it is picked up and the leg from there to the client
     * are both drawn, and the route kept for a redraw is the first one.
     */
    @Test
    public void unaEncomiendaMuestraSusDosTramos() throws Exception {
        JsonObject datos = datosCarrera(0);
        datos.addProperty("pedido", "Sobre con documentos");
        // Type 2 with a pickup point in ltE and lgE; the point is the destination constant.
        datos.addProperty("t", 2);
        datos.addProperty("ltE", LAT_DESTINO);
        datos.addProperty("lgE", LNG_DESTINO);
        int id = Servidores.despacho.enviarSolicitud(datos);
        carreras.add(id);
        // A parcel is selected with type 2 and accepted with a price through enviarAceptarPedido
        // instead of enviarTime.
        servicio.get().seleccionarSolicitud(id, 2);
        servicio.get().enviarAceptarPedido(2.5);
        Servidores.esperar(() -> Servidores.despacho.recibidos("enviarAceptarPedido").stream().anyMatch(e -> e.get("idPedido").getAsInt() == id));
        assertTrue(Servidores.despacho.clienteAcepto(id, 101));
        Servidores.esperar(() -> servicio.get().isClienteAceptoTiempo());
        MapboxMap mapbox = abrirMapa();
        // Both legs are drawn, so the wait is for exactly two polylines.
        Servidores.esperar(() -> mapbox.getPolylines().size() == 2);

        // Each leg is drawn once: from the driver to the pickup point, and from there to the client.
        List<LatLng> primera = mapbox.getPolylines().get(0).getPoints(), segunda = mapbox.getPolylines().get(1).getPoints();
        // The order of the two polylines is not fixed, so the leg that starts at the driver's
        // latitude is picked as the first one.
        List<LatLng> hastaRecogida = Math.abs(primera.get(0).getLatitude() - LAT) < 1e-6 ? primera : segunda;
        List<LatLng> encomienda = hastaRecogida == primera ? segunda : primera;
        assertEquals(LAT, hastaRecogida.get(0).getLatitude(), 1e-6);
        assertEquals(LAT_DESTINO, hastaRecogida.get(hastaRecogida.size() - 1).getLatitude(), 1e-6);
        assertEquals(LAT_DESTINO, encomienda.get(0).getLatitude(), 1e-6);
        assertEquals(LAT_CLIENTE, encomienda.get(encomienda.size() - 1).getLatitude(), 1e-6);
        // The stored route is decoded as a polyline of precision 6; ending at the pickup point
        // shows that the first leg is the one kept.
        String guardada = new Utilidades().obtenerPuntosTrazado(app).getPuntosTrazado().getGeometry();
        List<com.mapbox.services.commons.models.Position> puntos = com.mapbox.services.commons.geojson.LineString.fromPolyline(guardada, 6).getCoordinates();
        assertEquals(LAT_DESTINO, puntos.get(puntos.size() - 1).getLatitude(), 1e-6);
    }

    // ---- Helpers ----

    /**
     * A client asks for a ride paid in the given way, this driver applies from the service (as
     * the list does) and the client accepts him. Returns the request id.
     */
    private int carreraAceptada(int tipoFormaPago) throws Exception {
        return aceptar(datosCarrera(tipoFormaPago));
    }

    /** A client's request from the pickup, paid in the given way. */
    private static JsonObject datosCarrera(int tipoFormaPago) {
        // The pickup is at the client constants; the request PIN 4321 is the one the voucher test
        // enters.
        JsonObject datos = new JsonObject();
        datos.addProperty("latitud", LAT_CLIENTE);
        datos.addProperty("longitud", LNG_CLIENTE);
        datos.addProperty("nombresCliente", "Carla Ruiz");
        datos.addProperty("barrio", "San Sebastian");
        datos.addProperty("callePrincipal", "Bolivar");
        datos.addProperty("tipoFormaPago", tipoFormaPago);
        datos.addProperty("pin", "4321");
        return datos;
    }

    /**
     * Records the id for cancelling, selects it as type 1 and sends a 5 minute time, then waits
     * for that event. Driver 101 is accepted, and the method returns only once the service has
     * both the acceptance and this id selected.
     */
    private int aceptar(JsonObject datos) throws Exception {
        int id = Servidores.despacho.enviarSolicitud(datos);
        carreras.add(id);
        // Counted before sending, so the wait detects this test's own time event.
        int enviados = Servidores.despacho.recibidos("enviarTiempo").size();
        servicio.get().seleccionarSolicitud(id, 1);
        servicio.get().enviarTiempo(5, 0, 0);
        Servidores.esperar(() -> Servidores.despacho.recibidos("enviarTiempo").size() > enviados);
        assertTrue(Servidores.despacho.clienteAcepto(id, 101));
        Servidores.esperar(() -> servicio.get().isClienteAceptoTiempo() && servicio.get().getIdSolicitudSeleccionada() == id);
        return id;
    }

    /**
     * Opens the map of the accepted ride once the driver is known to bill, ends the ride and
     * answers Facturar: the Intent that opens the billing screen.
     */
    private Intent facturar() throws Exception {
        // Counted before the map opens, so the wait below knows the check for this opening has
        // been made.
        int verificaciones = Servidores.api.recibidos("ecofactura/verificarUsuario").size();
        abrirMapa();
        Servidores.esperar(() -> Servidores.api.recibidos("ecofactura/verificarUsuario").size() > verificaciones);
        // The short sleep and idle let the check's answer reach the activity before the ride ends.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        terminarCarrera();
        // The positive button of the question that follows the ride's end chooses to bill.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The billing Intent is the next activity the map started.
        return shadowOf(mapa).getNextStartedActivity();
    }

    /**
     * Opens the map screen as the request list does when the client accepts, and returns its map.
     */
    private MapboxMap abrirMapa() throws Exception {
        // Only one map activity is alive at a time; an earlier one is destroyed first.
        if (controlador != null && !mapa.isDestroyed()) {
            controlador.pause().stop().destroy();
        }
        controlador = Robolectric.buildActivity(MapaBaseActivity.class, new Intent(app, MapaBaseActivity.class)).setup();
        mapa = controlador.get();
        // A one-element array lets the callback store the map, since a lambda can only capture
        // effectively final locals.
        MapboxMap[] mapbox = new MapboxMap[1];
        ((MapView) mapa.findViewById(R.id.mapbox)).getMapAsync(m -> mapbox[0] = m);
        Servidores.esperar(() -> mapbox[0] != null);
        return mapbox[0];
    }

    private void iniciarTaximetro() throws Exception {
        // The meter button is only pressed once the stored meter data exists.
        Servidores.esperar(() -> new DatosTaximetroServicioActivo().obtenerDatosTaximetro(app).getR() != null);
        Servidores.clic(mapa.findViewById(R.id.btn_mostrar_taximetro));
        // The meter panel must show before its service is created.
        assertEquals(View.VISIBLE, mapa.findViewById(R.id.ly_taximetro).getVisibility());
        crearTaximetro();
    }

    /**
     * The host's part: creates the TaximetroService that ServicioSockets started.
     */
    private void crearTaximetro() {
        Intent inicio;
        // Skips other started services until the meter's; assertNotNull fails if the queue runs
        // out first.
        do {
            inicio = shadowOf(app).getNextStartedService();
            assertNotNull(inicio);
        } while (!TaximetroService.class.getName().equals(inicio.getComponent().getClassName()));
        // Creates the service and delivers its start command with flags 0 and start id 1, then
        // idles so its posted work runs.
        taximetro = Robolectric.buildService(TaximetroService.class, inicio).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts and ends the meter at once (no ticks ran) and types the cost into the charge dialog,
     * after declining the invoice.
     */
    private Dialog dialogoCobro(String costo) throws Exception {
        abrirMapa();
        // Ending the ride asks whether to bill when the driver bills; otherwise the charge dialog
        // comes straight away.
        terminarCarrera();
        AlertDialog facturar = ShadowAlertDialog.getLatestAlertDialog();
        // Declines billing only when that question is the newest alert, so the newest dialog below
        // is the charge dialog.
        if (facturar != null && "Facturación".equals(shadowOf(facturar).getTitle().toString())) {
            facturar.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog cobro = ShadowAlertDialog.getLatestDialog();
        ((EditText) cobro.findViewById(R.id.et_costo_carrera)).setText(costo);
        return cobro;
    }

    private void terminarCarrera() {
        // The first tap starts the meter and the second ends it, so no tick runs between them.
        Servidores.clic(mapa.findViewById(R.id.btn_mostrar_taximetro));
        Servidores.clic(mapa.findViewById(R.id.btn_mostrar_taximetro));
        assertFalse(servicio.get().isTaximetroRun);
    }

    /**
     * Waits for the charge event of the request and for the map to take the server's answer: it
     * ends the ride and goes back to the request list.
     */
    private JsonObject cobrado(String evento, int id) throws Exception {
        // The activity finishes only after taking the server's answer to the charge.
        Servidores.esperar(() -> mapa.isFinishing());
        List<JsonObject> recibidos = Servidores.despacho.recibidos(evento);
        JsonObject cobro = recibidos.get(recibidos.size() - 1);
        assertEquals(id, cobro.get("idSolicitud").getAsInt());
        // The toast shows the total with two decimals: 3.5 gives "Cobro de 3.50 registrado.".
        assertTrue(ShadowToast.showedToast(String.format(Locale.US, "Cobro de %.2f registrado.", cobro.get("total").getAsDouble())));
        Intent lista = shadowOf(mapa).getNextStartedActivity();
        // A billing Intent started earlier may still be queued, so those are skipped to reach the
        // list.
        while (lista != null && lista.getComponent().getClassName().endsWith("Facturacion")) {
            lista = shadowOf(mapa).getNextStartedActivity();
        }
        assertEquals("com.solnevel.conductor.vista.ListaSolicitudesActivity", lista.getComponent().getClassName());
        return cobro;
    }

    private List<Map<String, String>> rastreos() {
        return Servidores.api.recibidos("tracking");
    }

    private static JsonObject json(Map<String, String> recibido) {
        return new com.google.gson.Gson().fromJson(recibido.get("cuerpo"), JsonObject.class);
    }

    /** The request markers, whose snippet starts so. */
    private static List<Marker> marcadores(MapboxMap mapbox, String snippet) {
        // A null snippet is skipped instead of failing startsWith.
        return mapbox.getMarkers().stream().filter(m -> m.getSnippet() != null && m.getSnippet().startsWith(snippet)
                && "".equals(m.getTitle())).collect(java.util.stream.Collectors.toList());
    }

    private static Marker marcador(MapboxMap mapbox, String titulo) {
        for (Marker marker : mapbox.getMarkers()) {
            if (titulo.equals(marker.getTitle())) {
                return marker;
            }
        }
        // Fails the test with the missing title rather than returning null.
        throw new AssertionError("Sin marcador " + titulo);
    }

    /**
     * A GPS fix at the point; the main looper's clock first moves on one second, the service's
     * shortest interval between fixes.
     */
    private void mover(double lat, double lng, float velocidad) {
        // Always an accuracy of 5 m, with a speed.
        mover(lat, lng, 5, velocidad);
    }

    /** A fix of the given accuracy in metres; a null speed leaves the fix without one. */
    private void mover(double lat, double lng, float precision, Float velocidad) {
        // Moving the clock first keeps successive fixes at least one second apart.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(precision);
        if (velocidad != null) {
            location.setSpeed(velocidad);
        }
        location.setTime(System.currentTimeMillis());
        // Both the wall time and the elapsed realtime are set, so the fix carries the current
        // times.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Idling delivers the fix to the listeners before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String texto(int id) {
        return ((TextView) mapa.findViewById(id)).getText().toString();
    }

    /** Seconds of a meter clock "hh:mm:ss"; 0 before the first tick. */
    private int segundos(int id) {
        String[] partes = texto(id).split(":");
        // "00:01:05" gives 0*3600 + 1*60 + 5 = 65; any text without three parts, such as an empty
        // one, gives 0.
        return partes.length < 3 ? 0 : Integer.parseInt(partes[0]) * 3600 + Integer.parseInt(partes[1]) * 60 + Integer.parseInt(partes[2]);
    }

    /** The time of day some minutes from now, "HH:mm". */
    private static String hora(int minutos) {
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.MINUTE, minutos);
        // At 14:30, an argument of -60 gives "13:30"; the format wraps past midnight, as 23:30
        // plus 60 gives "00:30".
        return new SimpleDateFormat("HH:mm", Locale.US).format(calendario.getTime());
    }
}
