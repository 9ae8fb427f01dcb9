/*
 * Brings up in-process servers for the app's REST and dispatch traffic, all over one Almacen, and
 * publishes their addresses as system properties before the app's settings are read. The static
 * fields last for the whole sandbox, so tests inspect what the servers received and stored through
 * them. A test logs in with ingresar through the real login screen. clic and esperar drive the
 * main looper so that posted work and network answers reach the UI, and servicioSockets makes
 * bindService return the socket service.
 */
package com.solnevel.conductor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solnevel.conductor.extras.Utilidades;
import com.solnevel.conductor.extras.VariablesGlobales;
import com.solnevel.conductor.modelo.DatosTaximetro;
import com.solnevel.conductor.service.ServicioSockets;
import com.solnevel.conductor.vista.IniciarSesionBaseActivity;
import com.solnevel.simulador.Almacen;
import com.solnevel.simulador.ServidorApi;
import com.solnevel.simulador.ServidorDespacho;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared test setup: the REST and dispatch stand-ins on free loopback ports, the app pointed at
 * them, and the host's part in binding ServicioSockets.
 */
public final class Servidores {
    /**
     * Every server below is built on this one Almacen, so tests read what any of them stored from
     * here, e.g. tokensPush.
     */
    public static Almacen almacen;
    public static ServidorApi api;
    public static ServidorDespacho despacho;
    /**
     * The REST stand-in again, on the port of the geocoding URL that ApiKtaxi names
     * (http://geocodificacion.example:3000/); the hosts file in surefire's argLine maps that host
     * to 127.0.0.1.
     */
    public static ServidorApi geocodificacion;

    private Servidores() {
    }

    /**
     * Starts both stand-ins once per sandbox. The app reads the settings when VariablesGlobales
     * and ServicioSockets are first loaded, so TestktaxiDriverAplication calls this before the
     * app's own onCreate; tests may call it again.
     */
    public static synchronized void iniciar() throws IOException {
        // A non-null api means this sandbox already ran the setup, so a second call, e.g. from
        // @BeforeClass after onCreate, changes nothing and keeps the ports.
        if (api != null) {
            return;
        }
        almacen = new Almacen();
        api = new ServidorApi(almacen);
        despacho = new ServidorDespacho(almacen);
        geocodificacion = new ServidorApi(almacen);
        try {
            // The only fixed port; the other servers pass 0 and take any free one.
            geocodificacion.iniciar(3000);
        } catch (java.net.BindException e) {
            // Another sandbox of this JVM (another graphics mode) already serves the same seeded places there.
        }
        String url = "http://127.0.0.1:" + api.iniciar(0) + "/";
        System.setProperty("conductor.servidor", url);
        System.setProperty("conductor.despacho.puerto", String.valueOf(despacho.iniciar(0)));
        System.setProperty("conductor.mapbox", url);
        api.setDespacho(despacho);
        // Reading the field loads VariablesGlobales if nothing has yet; if it was loaded earlier,
        // its URL differs from url, so setup fails here instead of every request missing these
        // servers.
        if (!VariablesGlobales.URL_SERVIDOR.equals(url)) {
            throw new IllegalStateException("VariablesGlobales was loaded before the stand-ins started: "
                    + VariablesGlobales.URL_SERVIDOR);
        }
    }

    /**
     * Creates ServicioSockets and makes bindService hand it to the app, as the host does for a
     * service of the manifest. The test destroys it when done.
     */
    public static ServiceController<ServicioSockets> servicioSockets() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ServicioSockets> servicio = Robolectric.buildService(ServicioSockets.class).create();
        // The test host does no real binding, so Robolectric answers every bindService for this
        // component with the one binder that onBind returns here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServicioSockets.class),
                servicio.get().onBind(new Intent(app, ServicioSockets.class)));
        return servicio;
    }

    /**
     * Logs the driver in on the launcher, as he would, and waits until what the login asks the
     * server for (the meter's tariff, the app's configuration) is stored. Returns the screen that
     * the login starts.
     */
    public static Intent ingresar(String usuario, String clave) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // what those steps posted.
        IniciarSesionBaseActivity login = Robolectric.buildActivity(IniciarSesionBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.txtuarioLog)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtContraniaLog)).setText(clave);
        clic(login.findViewById(R.id.btnAcceder));
        // The login finishing is not enough: the tariff and the map token are saved only when the
        // server's answers arrive, which can be later.
        esperar(() -> login.isFinishing() && DatosTaximetro.obtenerDatosTaximetro(app) != null
                && new Utilidades().obtenerTokenTrazado(app).getTokenMapa().getToken() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Clicks a view and runs the main looper, so ButterKnife's click debouncing (a static flag
     * that a posted task turns back on) is reset within the same test.
     */
    public static void clic(View vista) {
        // ButterKnife turns clicks back on by a post to the clicked view, which never runs when an
        // earlier test's view was detached; on a device the post always runs.
        try {
            // The flag is private and static; if the class or field is not found, the test fails
            // at once below.
            java.lang.reflect.Field activo = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            activo.setAccessible(true);
            activo.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        vista.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (answers come from the network), or fails
     * after five seconds.
     */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // A wall-clock deadline, because answers come from server threads that need real time to
        // run.
        long fin = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("Timed out waiting");
            }
            // With 20 ms between polls, 5000 ms allow at most about 250 polls.
            Thread.sleep(20);
        }
    }
}
