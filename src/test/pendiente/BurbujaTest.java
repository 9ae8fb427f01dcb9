package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solnevel.conductor.service.FloatingViewService;
import com.solnevel.conductor.service.ServicioSockets;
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
import org.robolectric.shadows.ShadowSettings;

/**
 * The floating bubble that the map and the request list leave when they go to the background: a
 * tap on it opens the screen that left it.
 */
@RunWith(RobolectricTestRunner.class)
public class BurbujaTest {
    private Application app;
    private ServiceController<ServicioSockets> servicio;

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Before
    public void abrir() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt("idUsuario", 101).commit();
        ShadowSettings.setCanDrawOverlays(true);
        servicio = Servidores.servicioSockets();
    }

    @After
    public void cerrar() {
        servicio.destroy();
    }

    @Test
    public void laBurbujaAbreElMapaOLaLista() {
        Robolectric.buildActivity(MapaBaseActivity.class).setup().pause();
        assertEquals(MapaBaseActivity.class.getName(), tocarBurbuja().getComponent().getClassName());

        Robolectric.buildActivity(ListaSolicitudesActivity.class).setup().pause();
        assertEquals(ListaSolicitudesActivity.class.getName(), tocarBurbuja().getComponent().getClassName());
    }

    /**
     * The host creates the bubble service the paused screen started; a short tap on the bubble
     * opens a screen. Returns its Intent.
     */
    private Intent tocarBurbuja() {
        Intent burbuja;
        do {
            burbuja = shadowOf(app).getNextStartedService();
            assertNotNull(burbuja);
        } while (!FloatingViewService.class.getName().equals(burbuja.getComponent().getClassName()));
        ServiceController<FloatingViewService> controlador = Robolectric.buildService(FloatingViewService.class, burbuja).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        java.util.List<View> vistas = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
        View raiz = vistas.get(vistas.size() - 1).findViewById(R.id.root_container);
        long ahora = SystemClock.uptimeMillis();
        raiz.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 10, 10, 0));
        raiz.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent abierta = shadowOf(app).getNextStartedActivity();
        assertTrue((abierta.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        controlador.destroy();
        return abierta;
    }
}
