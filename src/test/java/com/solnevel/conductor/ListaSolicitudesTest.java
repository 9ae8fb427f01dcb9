package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.vista.ComponentePublicitarioActivity;
import com.solnevel.conductor.vista.ListaSolicitudesActivity;
import com.solnevel.conductor.vista.MapaBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The request list as the app opens it after login, with the dispatch stand-in offering the
 * requests and playing the client.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaSolicitudesTest {
    private static final Gson GSON = new Gson();
    private Application app;
    private ServiceController<ServicioSockets> servicio;
    private ListaSolicitudesActivity lista;
    private final List<Integer> solicitudes = new ArrayList<>();

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    /**
     * Logs conductor1 (Loja) in and opens the screen the login starts, free for requests. The
     * taximeter settings are the ones the login keeps from the server (start 1.25, rounding 0.05,
     * meter panel shown).
     */
    @Before
    public void ingresar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servicio = Servidores.servicioSockets();
        Intent siguiente = Servidores.ingresar("conductor1", "1234");
        assertEquals(ListaSolicitudesActivity.class.getName(), siguiente.getComponent().getClassName());
        lista = abrirLista(siguiente);
    }

    /**
     * Opens the list and waits until it is bound to the service and the requests that it asks for
     * as it starts (several times) have all been answered, so no late answer reaches a test.
     */
    private static ListaSolicitudesActivity abrirLista(Intent intent) throws Exception {
        int consultas = cuantos("consultarSolicitudesEntrantes");
        ListaSolicitudesActivity activity = Robolectric.buildActivity(ListaSolicitudesActivity.class, intent).setup().get();
        long[] ultima = {0, consultas};
        Servidores.esperar(() -> {
            long ahora = System.currentTimeMillis();
            if (cuantos("consultarSolicitudesEntrantes") != ultima[1]) {
                ultima[0] = ahora;
                ultima[1] = cuantos("consultarSolicitudesEntrantes");
            }
            return ultima[1] > consultas && ahora - ultima[0] > 300;
        });
        return activity;
    }

    @After
    public void cerrar() {
        for (int id : solicitudes) {
            Servidores.despacho.clienteCancelo(id, null);
        }
        servicio.destroy();
    }

    /**
     * A client in Loja asks for a ride (or an order); extra is JSON merged into the request.
     */
    private int pedir(String extra) {
        JsonObject datos = GSON.fromJson("{\"idCiudad\":1,\"barrio\":\"San Sebastián\",\"callePrincipal\":\"Bolívar\","
                + "\"calleSecundaria\":\"Rocafuerte\",\"tiempos\":[1,3,5]}", JsonObject.class);
        GSON.fromJson(extra, JsonObject.class).entrySet().forEach(e -> datos.add(e.getKey(), e.getValue()));
        int id = Servidores.despacho.enviarSolicitud(datos);
        solicitudes.add(id);
        return id;
    }

    /**
     * The view with this id in the dialog shown last.
     */
    private static <T extends View> T en(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static boolean abierto() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        return dialogo != null && dialogo.isShowing();
    }

    /**
     * The message of the alert shown last ("" when it has none).
     */
    private static String mensaje() {
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence mensaje = alerta == null ? null : shadowOf(alerta).getMessage();
        return mensaje == null ? "" : mensaje.toString();
    }

    private static void pulsar(int boton) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the app's last toast (its own view, an icon and a text).
     */
    private static String aviso() {
        ViewGroup vista = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) vista.getChildAt(vista.getChildCount() - 1)).getText().toString();
    }

    private TextView texto(int id) {
        return lista.findViewById(id);
    }

    private static int cuantos(String evento) {
        return Servidores.despacho.recibidos(evento).size();
    }

    /**
     * Whether the screen keeps the driver free (its free/busy button's state).
     */
    private boolean libre() {
        return app.getSharedPreferences("estadoBotonLibreOcupado", 0).getBoolean("estadoBoton", false);
    }

    /**
     * How many times the stand-in was told this taxi state (1 free, 6 busy).
     */
    private static long estados(int estado) {
        return Servidores.despacho.recibidos("estadoDelTaxi").stream().filter(e -> e.get("estado").getAsInt() == estado).count();
    }

    /**
     * The taxi state the stand-in was told last, once the app's events so far have arrived.
     */
    private static int ultimoEstado() throws Exception {
        Thread.sleep(200);
        List<JsonObject> estados = Servidores.despacho.recibidos("estadoDelTaxi");
        return estados.get(estados.size() - 1).get("estado").getAsInt();
    }

    private static int llamadas(String ruta) {
        return Servidores.api.recibidos(ruta).size();
    }

    /**
     * The REST request on this path that came after the given count of them.
     */
    private static Map<String, String> nueva(String ruta, int antes) throws Exception {
        Servidores.esperar(() -> llamadas(ruta) > antes);
        List<Map<String, String>> lista = Servidores.api.recibidos(ruta);
        return lista.get(lista.size() - 1);
    }

    /**
     * The last event of this name that the stand-in got about the request or order id.
     */
    private static JsonObject recibido(String evento, int id) throws Exception {
        Servidores.esperar(() -> Servidores.despacho.recibidos(evento).stream().anyMatch(e -> deLaSolicitud(e, id)));
        List<JsonObject> eventos = Servidores.despacho.recibidos(evento);
        eventos.removeIf(e -> !deLaSolicitud(e, id));
        return eventos.get(eventos.size() - 1);
    }

    private static boolean deLaSolicitud(JsonObject e, int id) {
        return (e.has("idSolicitud") && e.get("idSolicitud").getAsInt() == id) || (e.has("idPedido") && e.get("idPedido").getAsInt() == id);
    }

    /**
     * Taps the item at this position of the request dialog's grid of times or prices.
     */
    private static void elegir(int posicion) {
        AdapterView<?> grid = en(R.id.grid_time);
        grid.performItemClick(grid.getAdapter().getView(posicion, null, grid), posicion, posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ride that opens its dialog by itself, which the driver applies for with its first time;
     * the wait for the client's answer is then shown.
     */
    private int postular(String extra) throws Exception {
        int id = pedir(extra);
        Servidores.esperar(ListaSolicitudesTest::abierto);
        elegir(0);
        assertEquals(1, recibido("enviarTiempo", id).get("tiempo").getAsInt());
        Servidores.esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && abierto());
        return id;
    }

    // ---- 1. Incoming requests ----

    @Test
    public void unaSolicitudAbreSuDialogo() throws Exception {
        pedir("{}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        assertEquals("Solicitudes disponibles: 1", texto(R.id.txtLista).getText().toString());
        assertEquals("San Sebastián", ((TextView) en(R.id.tv_barrio)).getText().toString());
        // Times 1, 3 and 5 are offered; the stepper starts one minute past the last.
        assertEquals(3, ((AdapterView<?>) en(R.id.grid_time)).getAdapter().getCount());
        assertEquals("6 minutos", ((TextView) en(R.id.btn_envio_tiempo)).getText().toString());
    }

    @Test
    public void variasSolicitudesSeListanYSeAbrenAlTocarlas() throws Exception {
        pedir("{}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        Servidores.clic(en(R.id.accion_cerrar));
        assertFalse(abierto());
        pedir("{\"barrio\":\"El Valle\"}");
        ListView listView = lista.findViewById(R.id.listSolicitudes);
        Servidores.esperar(() -> listView.getAdapter().getCount() == 2);
        assertEquals("Solicitudes disponibles: 2", texto(R.id.txtLista).getText().toString());
        assertEquals(View.GONE, texto(R.id.tv_sin_solicitud).getVisibility());
        assertFalse(abierto());
        View fila = listView.getAdapter().getView(1, null, listView);
        assertEquals("El Valle", ((TextView) fila.findViewById(R.id.tv_barrio)).getText().toString());
        listView.performItemClick(fila, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(abierto());
        assertEquals("El Valle", ((TextView) en(R.id.tv_barrio)).getText().toString());
        // "Más tiempo" on the first row opens that request's dialog again.
        Servidores.clic(en(R.id.accion_cerrar));
        Servidores.clic(listView.getAdapter().getView(0, null, listView).findViewById(R.id.btn_mas_tiempo));
        assertTrue(abierto());
        assertEquals("San Sebastián", ((TextView) en(R.id.tv_barrio)).getText().toString());
    }

    // ---- 2. Applying ----

    @Test
    public void postularConElContadorYCancelarLaPostulacion() throws Exception {
        int id = pedir("{}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        Servidores.clic(en(R.id.img_btn_mas));
        Servidores.clic(en(R.id.img_btn_mas));
        Servidores.clic(en(R.id.img_btn_menos));
        assertEquals("7 minutos", ((TextView) en(R.id.btn_envio_tiempo)).getText().toString());
        Servidores.clic(en(R.id.btn_envio_tiempo));
        assertEquals(7, recibido("enviarTiempo", id).get("tiempo").getAsInt());
        Servidores.esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && abierto());
        // The wait's Cancelar asks first; Si withdraws the application.
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertEquals("¿Desea cancelar la solicitud?", mensaje());
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertEquals(10, recibido("cancelarSolicitud", id).get("estado").getAsInt());
        assertFalse(abierto());
        assertFalse(servicio.get().estadoAtendiendo());
    }

    @Test
    public void postularConUnPrecio() throws Exception {
        int id = pedir("{\"precios\":[2.5,3.0],\"lD\":[{\"desBar\":\"Centro\",\"desCp\":\"Av. Universitaria\",\"desCs\":\"10 de Agosto\","
                + "\"desRef\":\"\",\"desT\":\"8 min\",\"desC\":2.5,\"desDis\":2.1,\"minPuja\":2.0,\"masPuja\":4.0}]}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        assertEquals("3.00USD", ((TextView) en(R.id.btn_envio_tiempo)).getText().toString());
        assertEquals(View.GONE, en(R.id.cont_aumento_tiempo).getVisibility());
        elegir(1);
        assertEquals(3.0, recibido("enviarTiempo", id).get("precio").getAsDouble(), 0.001);
    }

    @Test
    public void unPrecioTrasUnTiempoNoLlevaElTiempoAnterior() throws Exception {
        // A request with times 1, 3 and 5 opens its dialog by itself; then a request with three
        // prices is chosen on the list.
        pedir("{}");
        int id = pedir("{\"precios\":[2.0,2.5,3.0]}");
        ListView listView = lista.findViewById(R.id.listSolicitudes);
        Servidores.esperar(() -> listView.getAdapter().getCount() == 2);
        assertEquals("6 minutos", ((TextView) en(R.id.btn_envio_tiempo)).getText().toString());
        Servidores.clic(en(R.id.accion_cerrar));
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        elegir(2);
        JsonObject enviado = recibido("enviarTiempo", id);
        assertEquals(3.0, enviado.get("precio").getAsDouble(), 0.001);
        assertEquals(0, enviado.get("tiempo").getAsInt());
    }

    @Test
    public void postularDesdeLaFila() throws Exception {
        pedir("{}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        Servidores.clic(en(R.id.accion_cerrar));
        int id = pedir("{\"barrio\":\"El Valle\"}");
        ListView listView = lista.findViewById(R.id.listSolicitudes);
        Servidores.esperar(() -> listView.getAdapter().getCount() == 2);
        TextView boton = listView.getAdapter().getView(1, null, listView).findViewById(R.id.btn_envio_tiempo);
        assertEquals("1 min", boton.getText().toString());
        Servidores.clic(boton);
        assertEquals(1, recibido("enviarTiempo", id).get("tiempo").getAsInt());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && abierto());
    }

    @Test
    public void cerrarNoEnviaNadaEIgnorarRechaza() throws Exception {
        int id = pedir("{}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        Servidores.clic(en(R.id.accion_cerrar));
        assertFalse(abierto());
        // Still listed; a tap opens it again, and Ignorar takes it off the list and rejects it.
        ListView listView = lista.findViewById(R.id.listSolicitudes);
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Servidores.clic(en(R.id.btn_ignorar));
        assertEquals(0, listView.getAdapter().getCount());
        recibido("rechazarSolicitud", id);
        assertFalse(abierto());
        assertFalse(Servidores.despacho.recibidos("enviarTiempo").stream().anyMatch(e -> deLaSolicitud(e, id)));
    }

    @Test
    public void encomiendaRechazadaYPedidoDeCompraAceptado() throws Exception {
        int encomienda = pedir("{\"pedido\":\"Sobre con documentos\",\"t\":2,\"lp\":[2.0,2.5,3.0],\"au\":0.5,\"m\":4.0,"
                + "\"bE\":\"Centro\",\"referencia\":\"Casa azul\"}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        assertEquals("Sobre con documentos", ((TextView) en(R.id.tv_encomienda)).getText().toString());
        Servidores.clic(en(R.id.btn_cancelar_compra));
        recibido("rechazarSolicitud", encomienda);
        assertFalse(abierto());

        int compra = pedir("{\"pedido\":\"Dos panes y leche\",\"t\":1,\"lp\":[1.0,1.5,2.0],\"au\":0.5,\"m\":3.0,"
                + "\"nombresCliente\":\"Rosa Celi\",\"lugarCompra\":\"Panadería Central\"}");
        Servidores.esperar(ListaSolicitudesTest::abierto);
        assertEquals("Panadería Central", ((TextView) en(R.id.tv_lugar_compra)).getText().toString());
        // Nothing is sent before a price is chosen.
        Servidores.clic(en(R.id.btn_aceptar_compra));
        assertEquals("Seleccione un precio antes de enviar.", aviso());
        // "Otro" steps by 0.5; chosen again, it starts over, and the price shown is the one sent.
        Servidores.clic(en(R.id.rb_precio_four));
        TextView otro = en(R.id.tv_precio_otro);
        double mostrado = Double.parseDouble(otro.getText().toString());
        Servidores.clic(en(R.id.btn_precio_aumentar));
        assertEquals(mostrado + 0.5, Double.parseDouble(otro.getText().toString()), 0.001);
        Servidores.clic(en(R.id.rb_precio_one));
        Servidores.clic(en(R.id.rb_precio_four));
        assertEquals(mostrado, Double.parseDouble(otro.getText().toString()), 0.001);
        Servidores.clic(en(R.id.btn_aceptar_compra));
        assertEquals(mostrado, recibido("enviarAceptarPedido", compra).get("precio").getAsDouble(), 0.001);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && abierto());
    }

    // ---- 3. The client's answer ----

    @Test
    public void clienteAceptaYSeAbreElMapa() throws Exception {
        int id = postular("{}");
        assertTrue(Servidores.despacho.clienteAcepto(id, 101));
        Servidores.esperar(lista::isFinishing);
        assertEquals(MapaBaseActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
        assertFalse(abierto());
        assertEquals(id, servicio.get().getIdSolicitudSeleccionada());
    }

    @Test
    public void clienteCancelaYElConductorQuedaLibre() throws Exception {
        int id = postular("{}");
        assertTrue(Servidores.despacho.clienteCancelo(id, "Ya no necesito el taxi"));
        Servidores.esperar(() -> !abierto() && ShadowToast.getLatestToast() != null);
        assertEquals("Ya no necesito el taxi", aviso());
        assertEquals(1, ultimoEstado());
        assertEquals(0, servicio.get().getIdSolicitudSeleccionada());
        assertFalse(servicio.get().estadoAtendiendo());
    }

    @Test
    public void otraUnidadAtendioLaSolicitud() throws Exception {
        int id = postular("{}");
        int botones = cuantos("estadoBotonDelTaxi");
        // conductor2 applies too, and the client takes him.
        try (Socket otro = SSLSocketFactory.getDefault().createSocket("127.0.0.1", Servidores.despacho.getPuerto())) {
            Writer salida = new OutputStreamWriter(otro.getOutputStream(), StandardCharsets.UTF_8);
            salida.write("{\"evento\":\"iniciarSesion\",\"usuario\":\"conductor2\",\"clave\":\"5678\"}\n"
                    + "{\"evento\":\"enviarTiempo\",\"idSolicitud\":" + id + ",\"tiempo\":4}\n");
            salida.flush();
            BufferedReader entrada = new BufferedReader(new InputStreamReader(otro.getInputStream(), StandardCharsets.UTF_8));
            entrada.readLine();
            assertTrue(entrada.readLine().contains("tiempoEnviado"));
            assertTrue(Servidores.despacho.clienteAcepto(id, 102));
        }
        Servidores.esperar(() -> mensaje().equals("La solicitud ya fue atendida por otra unidad."));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(lista.isFinishing());
        assertEquals(0, servicio.get().getIdSolicitudSeleccionada());
        // The server hears the driver has no request any more.
        Servidores.esperar(() -> Servidores.despacho.recibidos("estadoBotonDelTaxi").stream().skip(botones)
                .anyMatch(e -> e.get("estadoBoton").getAsInt() == 0 && e.get("idSolicitud").getAsInt() == 0));
    }

    // ---- 4 and 5. Free/busy, the taximeter and the charge ----

    @Test
    public void ocupadoConTaximetroYCobroEnEfectivoAlLiberarse() throws Exception {
        long ocupados = estados(6);
        int inicios = llamadas("API/taximetro/iniciar-taximetro");
        int finales = llamadas("API/taximetro/finalizar");
        Servidores.clic(lista.findViewById(R.id.fab));
        Servidores.esperar(() -> estados(6) > ocupados);
        assertTrue(servicio.get().isTaximetroRun);
        assertEquals(View.VISIBLE, lista.findViewById(R.id.incl_taximetro).getVisibility());
        // A street ride: the meter is opened with type 2 and no request.
        Map<String, String> inicio = nueva("API/taximetro/iniciar-taximetro", inicios);
        assertEquals("2", inicio.get("tipo"));
        assertEquals("101", inicio.get("idUsuario"));
        Servidores.esperar(() -> app.getSharedPreferences("estadoBotonLibreOcupado", 0).getInt("parametroTaximetroTemporal", 0) != 0);
        // A tick of the meter, as TaximetroService reports it; amounts are rounded to 0.05.
        servicio.get().activarTaximetro(1, 0, "00:00:00", "0.00", "18.00", "1.10", "1.72", "0.44", "00:05:00", "10:00:00", "1.25", "1.72");
        Servidores.esperar(() -> texto(R.id.tv_sub_total).getText().toString().equals("1.70"));
        assertEquals("10:00:00", texto(R.id.tv_hora_inicio).getText().toString());

        // Leaving busy ends the meter and opens the charge with its total.
        Servidores.clic(lista.findViewById(R.id.fab));
        assertEquals("¿Desea terminar la carrera y realizar el cobro?.", mensaje());
        pulsar(AlertDialog.BUTTON_POSITIVE);
        assertFalse(servicio.get().isTaximetroRun);
        assertEquals("1.70", ((EditText) en(R.id.et_costo_carrera)).getText().toString());
        assertEquals("1.70", ((EditText) en(R.id.et_valor_cobro)).getText().toString());

        int cobros = cuantos("efectivoCobrar");
        Servidores.clic(en(R.id.btn_efectivo));
        Servidores.esperar(() -> cuantos("efectivoCobrar") > cobros);
        assertEquals(1.7, Servidores.despacho.esperar("efectivoCobrar", 0).get("total").getAsDouble(), 0.001);
        // Charged: the driver is free again and the meter's closing goes to the server.
        Servidores.esperar(this::libre);
        assertEquals(1, ultimoEstado());
        Map<String, String> fin = nueva("API/taximetro/finalizar", finales);
        assertEquals(1.7, Double.parseDouble(fin.get("costoTaximetro")), 0.001);
        assertEquals(1.7, Double.parseDouble(fin.get("costoCobro")), 0.001);
        assertEquals("10:00:00", fin.get("horaInicio"));
    }

    @Test
    public void cobroRechazadoSeAvisaYSeCorrige() throws Exception {
        Servidores.clic(lista.findViewById(R.id.fab));
        Servidores.clic(lista.findViewById(R.id.fab));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        // Nothing was measured: 0.00 is refused by the server and the charge opens again.
        Servidores.clic(en(R.id.btn_efectivo));
        Servidores.esperar(() -> mensaje().equals("El valor a cobrar debe ser mayor a cero."));
        pulsar(AlertDialog.BUTTON_POSITIVE);
        EditText costo = en(R.id.et_costo_carrera);
        // Digits fill the amount from the cents up.
        costo.append("2");
        costo.append("5");
        costo.append("0");
        assertEquals("2.50", costo.getText().toString());
        int cobros = cuantos("efectivoCobrar");
        Servidores.clic(en(R.id.btn_efectivo));
        Servidores.esperar(() -> cuantos("efectivoCobrar") > cobros && libre());
        assertEquals(2.5, Servidores.despacho.esperar("efectivoCobrar", 0).get("total").getAsDouble(), 0.001);
    }

    /**
     * The client accepts the driver's application and the map opens. The driver is back on the
     * list, busy, before the dispatch server answers the list's state query (the answer hands the
     * accepted ride to the map again): in that moment he opens the charge of the ride, types its
     * cost, 2.50, and pays with cobro. Then the server answers, in order.
     */
    private int cobrarCarreraAceptada(String extra, Runnable cobro) throws Exception {
        int id = postular(extra);
        assertTrue(Servidores.despacho.clienteAcepto(id, 101));
        Servidores.esperar(lista::isFinishing);
        app.getSharedPreferences("estadoBotonLibreOcupado", 0).edit().putBoolean("estadoBoton", false).commit();
        synchronized (Servidores.despacho) {
            lista = Robolectric.buildActivity(ListaSolicitudesActivity.class, new Intent(app, ListaSolicitudesActivity.class)).setup().get();
            Servidores.esperar(() -> lista.mBound);
            Servidores.clic(lista.findViewById(R.id.fab));
            teclearCosto();
            cobro.run();
            assertFalse(lista.isFinishing());
        }
        return id;
    }

    private static void teclearCosto() {
        EditText costo = en(R.id.et_costo_carrera);
        costo.append("2");
        costo.append("5");
        costo.append("0");
    }

    /**
     * Checks the stand-in got the charge of 2.50 for the ride, and waits until its answer closes
     * the wait and sets the driver free (the stand-in told so too).
     */
    private JsonObject cobrado(String evento, int id) throws Exception {
        JsonObject cobro = recibido(evento, id);
        assertEquals(2.5, cobro.get("total").getAsDouble(), 0.001);
        Servidores.esperar(() -> !abierto() && libre());
        assertEquals(1, ultimoEstado());
        return cobro;
    }

    @Test
    public void cobroConVoucher() throws Exception {
        int id = cobrarCarreraAceptada("{\"tipoFormaPago\":1}", () -> {
            assertEquals(View.VISIBLE, en(R.id.ly_voucher).getVisibility());
            Servidores.clic(en(R.id.btn_vaucher));
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && abierto());
        });
        cobrado("voucherCobraVaucherConConfirmacion", id);
    }

    @Test
    public void cobroConVoucherDelCliente() throws Exception {
        int id = cobrarCarreraAceptada("{\"tipoFormaPago\":1}", () -> Servidores.clic(en(R.id.btn_cliente_uido)));
        cobrado("voucherCobraVaucherClienteUido", id);
    }

    @Test
    public void cobroConPinDeVoucher() throws Exception {
        int id = cobrarCarreraAceptada("{\"tipoFormaPago\":1,\"pin\":\"4321\"}", () -> {
            Servidores.clic(en(R.id.btn_envio_pin));
            assertEquals("$ 2,5", ((TextView) en(R.id.txt_voucher_pin)).getText().toString());
            // An empty PIN is asked for aloud (once the device's speech engine is ready) and sends nothing.
            TextToSpeech voz = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(voz).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            Servidores.clic(en(R.id.btn_aceptar));
            assertEquals("Solicite el pin voucher al cliente", shadowOf(voz).getLastSpokenText());
            assertTrue(abierto());
            ((EditText) en(R.id.et_pin_carrera)).setText("4321");
            Servidores.clic(en(R.id.btn_aceptar));
        });
        assertEquals(4321, cobrado("voucherConPin", id).get("pin").getAsInt());
    }

    @Test
    public void cobroConDineroElectronico() throws Exception {
        // The configuration that the login keeps from the server turns electronic money on (id 19).
        int id = cobrarCarreraAceptada("{\"tipoFormaPago\":2}", () -> {
            Servidores.clic(en(R.id.btn_electronico));
            ((EditText) en(R.id.et_usuario_dinero_electronico)).setText("0991234567");
            ((EditText) en(R.id.et_pin_dinero_electronico)).setText("2468");
            Servidores.clic(en(R.id.btn_aceptar));
        });
        JsonObject cobro = cobrado("DineroElectronicoCobrar", id);
        assertEquals("0991234567", cobro.get("usuario").getAsString());
        assertEquals("2468", cobro.get("pin").getAsString());
    }

    // ---- 6. The ad ----

    @Test
    @Config(qualifiers = "land")
    public void publicidadAlOcuparseSeAbreAlTocarla() throws Exception {
        View publicidad = lista.findViewById(R.id.ly_publicidad);
        int pedidos = llamadas("x/banner/consultar-banner-conductor");
        Servidores.clic(lista.findViewById(R.id.fab));
        Servidores.esperar(() -> publicidad.getVisibility() == View.VISIBLE);
        Map<String, String> pedido = nueva("x/banner/consultar-banner-conductor", pedidos);
        assertEquals("3", pedido.get("estado"));
        assertEquals("1", pedido.get("idCiudad"));
        Servidores.clic(publicidad);
        Intent intent = shadowOf(lista).getNextStartedActivity();
        assertEquals(ComponentePublicitarioActivity.class.getName(), intent.getComponent().getClassName());
        ComponentePublicitarioActivity anuncio = Robolectric.buildActivity(ComponentePublicitarioActivity.class, intent).setup().get();
        assertFalse(anuncio.isFinishing());
        Servidores.clic(anuncio.findViewById(R.id.imb_close));
        assertTrue(anuncio.isFinishing());
    }
}
