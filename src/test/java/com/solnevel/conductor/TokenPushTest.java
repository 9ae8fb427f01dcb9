/*
 * Checks that a new Firebase token is saved in the app's preferences and sent to the REST server:
 * on the anonymous route while no one is logged in, and on the driver's route once the login
 * preferences say so. nuevoToken drives the manifest's service as Firebase would and returns the
 * newest request recorded on a route. The test compares that request with what Almacen stored.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solnevel.conductor.notificaciones.MiFirebaseInstanceIdService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * A new push token is saved and registered: anonymously before login, with the driver after it.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenPushTest {
    private static final String ACCION = "com.google.firebase.INSTANCE_ID_EVENT";

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    /** Firebase hands the new token to the service the manifest declares for its action. */
    private static Map<String, String> nuevoToken(String token, String ruta) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that the manifest routes the action to this service before driving it; an empty
        // match list fails at get(0).
        List<ResolveInfo> servicios = app.getPackageManager().queryIntentServices(new Intent(ACCION).setPackage(app.getPackageName()), 0);
        assertEquals(MiFirebaseInstanceIdService.class.getName(), servicios.get(0).serviceInfo.name);
        FirebaseInstanceId.getInstance().setToken(token);
        // Counting earlier requests makes the wait below need a new one, not one left from a
        // previous call.
        int antes = Servidores.api.recibidos(ruta).size();
        Robolectric.buildService(MiFirebaseInstanceIdService.class, new Intent(ACCION)).create().startCommand(0, 1);
        Servidores.esperar(() -> Servidores.api.recibidos(ruta).size() > antes);
        assertEquals(token, app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        List<Map<String, String>> recibidos = Servidores.api.recibidos(ruta);
        // The newest request on the route is the one this call caused.
        return recibidos.get(recibidos.size() - 1);
    }

    @Test
    public void anonimoAntesDelLoginYConElConductorDespues() throws Exception {
        Map<String, String> anonimo = nuevoToken("token-sin-sesion", "x/push/usuario/registrar-token-anonimo");
        assertEquals("token-sin-sesion", anonimo.get("tokenFirebase"));
        assertEquals("token-sin-sesion", Servidores.almacen.tokensAnonimos.get(anonimo.get("imei")));

        // commit() writes at once, so the service run next sees a logged-in driver with id 101.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putBoolean("logeado", true).putInt("idUsuario", 101).commit();
        Map<String, String> conductor = nuevoToken("token-con-sesion", "x/push/usuario/registrar-token");
        assertEquals("101", conductor.get("idUsuario"));
        Servidores.esperar(() -> "token-con-sesion".equals(Servidores.almacen.tokensPush.get(101)));
        // Once the driver's token is registered, no anonymous token may remain for the same device
        // imei.
        assertFalse(Servidores.almacen.tokensAnonimos.containsKey(conductor.get("imei")));
    }
}
