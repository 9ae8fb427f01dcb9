/*
 * Exercises ServicioSockets directly against the dispatch server. Pantalla registers as the
 * service's client and records each callback as a short string, and tests poll for the string they
 * expect. Before every test the service is started, the screen registered, the connection awaited,
 * a login made as conductor2 and the taxi state set to 1, in that order, so that callbacks from
 * login onwards reach the screen. Requests, acceptances and cancellations are injected through
 * Servidores.despacho, and results are checked through the callbacks, the service's getters and
 * what dispatch recorded. The service is destroyed after each test.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.solnevel.conductor.interfaces.OnComunicacionIniciarSesion;
import com.solnevel.conductor.interfaces.OnComunicacionSocketLista;
import com.solnevel.conductor.modelo.MensajeDeuda;
import com.solnevel.conductor.modelo.Solicitud;
import com.solnevel.conductor.service.ServicioSockets;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * ServicioSockets against the dispatch stand-in: login, a request offered, applied for, accepted
 * and charged, a request cancelled by the client, and one ignored by the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicioSocketsTest {
    /**
     * Controls the service lifecycle; cerrar destroys it after every test.
     */
    private ServiceController<ServicioSockets> controlador;
    private ServicioSockets servicio;
    /**
     * The registered client whose recorded callbacks the tests wait on.
     */
    private Pantalla pantalla;

    /**
     * A screen that registers with the service and writes down each callback it gets.
     */
    public static class Pantalla extends AppCompatActivity implements OnComunicacionSocketLista, OnComunicacionIniciarSesion {
        /**
         * Final because it is only cleared, never replaced; solicitudIgnoradaNoSeOfreceOtraVez
         * clears it to ignore older callbacks.
         */
        final List<String> avisos = new ArrayList<>();
        /**
         * Replaced with each list the service delivers; the list is kept by reference, not copied.
         */
        ArrayList<Solicitud> lista = new ArrayList<>();

        boolean recibio(String aviso) {
            // Exact string match, so the test text must include the same ids and spacing as the
            // callback writes.
            return avisos.contains(aviso);
        }

        @Override public void nuevasolicitud(ArrayList<Solicitud> solicitudes, boolean recuperado) {
            lista = solicitudes;
            // Recorded with the list size: an empty list gives "nuevasolicitud 0".
            avisos.add("nuevasolicitud " + solicitudes.size());
        }
        /**
         * Recorded as time, then request id: "tiempoEnviado 5 " followed by the id.
         */
        @Override public void tiempoEnviado(int tiempo, Solicitud solicitud) { avisos.add("tiempoEnviado " + tiempo + " " + solicitud.getIdSolicitud()); }
        @Override public void clienteAceptoTiempo(boolean aceptado, Solicitud solicitud, String msg, double metros) { avisos.add("clienteAceptoTiempo " + solicitud.getIdSolicitud()); }
        /**
         * The message is recorded as well, so a test can check the client's reason.
         */
        @Override public void clienteCanceloSolicitud(Solicitud solicitud, String msg, boolean cancelada) { avisos.add("clienteCanceloSolicitud " + solicitud.getIdSolicitud() + " " + msg); }
        @Override public void envioCobro(String msg, int respuesta) { avisos.add("envioCobro " + respuesta); }
        /**
         * Only the last argument, total, is recorded.
         */
        @Override public void notificarRastreo(int editarCosto, int tipo, String tiempoEspera, String valorTiempoEspera, String velocidad, String distancia, String subtotal, String valorDistancia, String tiempoTotal, String horaInicio, String costoArranque, String total) { avisos.add("notificarRastreo " + total); }
        @Override public void iniciarSesionServidor(String id) { avisos.add("iniciarSesionServidor " + id); }
        @Override public void respuestaHelp(String respuesta) { avisos.add("respuestaHelp " + respuesta); }
        /**
         * The callbacks from here down are not asserted and do nothing.
         */
        @Override public void recuperarReconectar() {}
        @Override public void alertasDialogos(int id) {}
        @Override public void cambiarEstado(boolean conectado) {}
        @Override public void corazonMalvadoDialogo(boolean cancelada) {}
        @Override public void probarGPSInicio() {}
        @Override public void solicitudAtendida(String msg) {}
        @Override public void mensajeAlertaCancelar(String msg) {}
        @Override public void clienteCanceloPedido(Solicitud solicitud, String msg, boolean cancelada) {}
        @Override public void enviarRastreoCancelacion(int estado, String id, int k, double distance, Location location) {}
        @Override public void solicitudAtendidaACK(MensajeDeuda msg) {}
        @Override public void corazonMalvadoDialogoError(boolean cancelada) {}
        @Override public void corazonMalvadoCambiarOcupado() {}
        @Override public void configuracionServidorHelp(String mensaje) {}
        @Override public void solicitudCallCenter(Solicitud response) {}
        @Override public void otraApp(String paquete, String aplicacion, boolean actualizacion, boolean ignorar) {}
        @Override public void clickItemLlamar() {}
        @Override public void cambioGps() {}
        @Override public void onGpsEnable() {}
        @Override public void onGpsDisableNewApi(Status status) {}
        @Override public void cambioGpsNew(Status status) {}
        @Override public void configuracionServidorNew(boolean error) {}
        @Override public void otraApp(String paquete, String aplicacion, boolean actualizacion) {}
        @Override public void respuestaPin(boolean conteo, String mensaje) {}
        @Override public void respuestaRegistrarImei(String respuesta) {}
    }

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Before
    public void conectar() throws Exception {
        controlador = Servidores.servicioSockets();
        servicio = controlador.get();
        pantalla = Robolectric.buildActivity(Pantalla.class).setup().get();
        // Registering before login lets the login callback reach this screen.
        servicio.registerCliente(pantalla, "Pantalla");
        // Login goes over the socket, so it waits for the connection first.
        Servidores.esperar(servicio::isServerOnline);
        servicio.iniciarSesion("conductor2", "5678");
        // A successful login reports driver id 102 for conductor2.
        Servidores.esperar(() -> pantalla.recibio("iniciarSesionServidor 102"));
        servicio.estadoDelTaxi(1);
        // Waits until dispatch records the state change, so no test starts before the taxi is
        // marked as available.
        Servidores.despacho.esperar("estadoDelTaxi", 5000);
    }

    @After
    public void cerrar() {
        controlador.destroy();
    }

    /**
     * Offers a request in Quito, the second driver's city, and waits until the screen lists it.
     */
    private int solicitudNueva() throws Exception {
        JsonObject datos = new JsonObject();
        datos.addProperty("barrio", "La Mariscal");
        datos.addProperty("tipoFormaPago", 1);
        // City 2 is the city stored for conductor2, so the request is offered to this driver.
        datos.addProperty("idCiudad", 2);
        int id = Servidores.despacho.enviarSolicitud(datos);
        // Waits until the list holds exactly this request, so a request from an earlier test
        // cannot satisfy it.
        Servidores.esperar(() -> pantalla.lista.size() == 1 && pantalla.lista.get(0).getIdSolicitud() == id);
        return id;
    }

    @Test
    public void loginGuardaLosDatosDelConductor() throws Exception {
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
        // The values are saved by the login in conectar.
        assertTrue(login.getBoolean("logeado", false));
        assertEquals(202, login.getInt("idVehiculo", 0));
        assertEquals(2, login.getInt("idCiudad", 0));
        assertEquals("Quito", login.getString("ciudad", ""));
        servicio.iniciarSesion("conductor2", "0000");
        // A wrong password is reported through respuestaHelp rather than iniciarSesionServidor.
        Servidores.esperar(() -> pantalla.recibio("respuestaHelp Usuario o contraseña incorrectos."));
    }

    @Test
    public void solicitudAceptadaYCobrada() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = solicitudNueva();
        assertEquals("La Mariscal", pantalla.lista.get(0).getBarrio());
        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The new request raised exactly one notification, and cancelNotification with id 4
        // removes it.
        assertEquals(1, shadowOf(notificaciones).size());
        servicio.cancelNotification(app, 4);
        assertEquals(0, shadowOf(notificaciones).size());

        servicio.seleccionarSolicitud(id, 1);
        // The selected request's payment type, 1, is the tipoFormaPago sent in the request.
        assertEquals(1, servicio.getTipoFormaPago());
        servicio.enviarTiempo(5, 0, 0);
        Servidores.esperar(() -> pantalla.recibio("tiempoEnviado 5 " + id));
        // After the time is sent, the service is in the attending state.
        assertTrue(servicio.estadoAtendiendo());

        assertTrue(Servidores.despacho.clienteAcepto(id, 102));
        Servidores.esperar(() -> pantalla.recibio("clienteAceptoTiempo " + id));
        // The service records the acceptance, not only the screen.
        assertTrue(servicio.isClienteAceptoTiempo());

        servicio.efectivoCobrar(0, 0, 0, 1, null);
        // An amount of zero is answered with -1.
        Servidores.esperar(() -> pantalla.recibio("envioCobro -1"));
        servicio.efectivoCobrar(3.5, 0, 0, 1, null);
        // A positive amount of 3.5 is answered with 1.
        Servidores.esperar(() -> pantalla.recibio("envioCobro 1"));
        assertEquals(0, servicio.getIdSolicitudSeleccionada());
        // A successful charge clears the selected request and the acceptance flag.
        assertFalse(servicio.isClienteAceptoTiempo());

        // Each tick of the meter reaches the request screens.
        servicio.activarTaximetro(1, 1, "00:00:10", "0.10", "12.00", "250", "1.45", "0.10", "00:01:00", "10:00:00", "1.25", "1.50");
        // The last argument, "1.50", is the total that reaches the screen.
        Servidores.esperar(() -> pantalla.recibio("notificarRastreo 1.50"));
    }

    @Test
    public void clienteCancelaTrasLaPostulacion() throws Exception {
        int id = solicitudNueva();
        servicio.seleccionarSolicitud(id, 1);
        servicio.enviarTiempo(3, 0, 0);
        Servidores.esperar(() -> pantalla.recibio("tiempoEnviado 3 " + id));
        assertTrue(Servidores.despacho.clienteCancelo(id, "Ya no necesito el taxi"));
        Servidores.esperar(() -> pantalla.recibio("clienteCanceloSolicitud " + id + " Ya no necesito el taxi"));
        // A cancellation by the client clears the selected request.
        assertEquals(0, servicio.getIdSolicitudSeleccionada());
    }

    @Test
    public void solicitudIgnoradaNoSeOfreceOtraVez() throws Exception {
        int id = solicitudNueva();
        servicio.eliminarDeLaLista(pantalla.lista.get(0));
        // The request is removed from the local list first and the rejection then reported to
        // dispatch.
        servicio.rechazarSolicitud();
        // Searched with anyMatch because rejections from earlier tests stay in the record.
        Servidores.esperar(() -> Servidores.despacho.recibidos("rechazarSolicitud").stream()
                .anyMatch(e -> e.get("idSolicitud").getAsInt() == id));
        // Cleared so the wait below can only be satisfied by the query that follows.
        pantalla.avisos.clear();
        servicio.consultarSolicitudesEntrantes();
        // Dispatch answers the new query with an empty list, so the ignored request is not offered
        // again.
        Servidores.esperar(() -> pantalla.recibio("nuevasolicitud 0"));
    }
}
