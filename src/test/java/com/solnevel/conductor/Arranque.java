/*
 * Prints the visible text of the launcher screen instead of asserting anything. It calls
 * Servidores.iniciar and Servidores.servicioSockets first, then builds the activity from the
 * launcher intent and prints its views and any requested permissions. When the usuario property is
 * given, it types the credentials, presses the login button and waits for another activity to be
 * queued. It then builds that next activity and prints it the same way.
 */
package com.solnevel.conductor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not one of the tests): Robolectric starts the Application and the
 * stand-ins, then the launcher activity that the manifest names, and prints what its screen shows.
 * With -Dusuario=... -Dclave=... it logs in on that screen and prints the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Servidores.iniciar();
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity with the MAIN/LAUNCHER filter; without
        // one in the manifest it returns null and the lines below fail.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Servidores.servicioSockets();
        // The class is loaded by name, so the printout follows whatever activity the manifest
        // declares.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window's views are
        // inflated and attached before they are printed.
        Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
        System.out.println("Aplicación: " + app.getClass().getSuperclass().getName());
        System.out.println("Pantalla: " + pantalla.getClass().getName());
        imprimir(pantalla.getWindow().getDecorView(), "  ");
        // Only the most recent permission request is reported; earlier requests made during
        // startup are not listed.
        if (shadowOf(pantalla).getLastRequestedPermission() != null) {
            System.out.println("Permisos pedidos: " + String.join(", ", shadowOf(pantalla).getLastRequestedPermission().requestedPermissions));
        }
        String usuario = System.getProperty("usuario");
        if (usuario != null) {
            ((TextView) pantalla.findViewById(R.id.txtuarioLog)).setText(usuario);
            ((TextView) pantalla.findViewById(R.id.txtContraniaLog)).setText(System.getProperty("clave", ""));
            // A missing clave property is typed as an empty password rather than as null.
            Servidores.clic(pantalla.findViewById(R.id.btnAcceder));
            // peekNextStartedActivity leaves the queued intent in place, so getNextStartedActivity
            // on the next line can take it.
            Servidores.esperar(() -> shadowOf(app).peekNextStartedActivity() != null || pantalla.isFinishing());
            Intent siguiente = shadowOf(app).getNextStartedActivity();
            Activity otra = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName())
                    .asSubclass(Activity.class), siguiente).setup().get();
            Servidores.esperar(() -> true);
            System.out.println("Pantalla: " + otra.getClass().getName());
            imprimir(otra.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Walks the view tree depth first and prints every TextView subclass, buttons and edit fields
     * included. An empty view shows its hint in parentheses. A view that is not VISIBLE hides its
     * whole subtree. The indent is passed down unchanged, so the output is flat.
     */
    private static void imprimir(View vista, String sangria) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            // An empty view with no hint prints as (null), because string concatenation renders a
            // null hint that way.
            String contenido = texto.getText().length() > 0 ? texto.getText().toString() : "(" + texto.getHint() + ")";
            System.out.println(sangria + vista.getClass().getSimpleName() + ": " + contenido);
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimir(grupo.getChildAt(i), sangria);
            }
        }
    }
}
