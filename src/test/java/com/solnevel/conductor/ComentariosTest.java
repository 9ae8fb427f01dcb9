/*
 * Seeds user 101 and opens ComentariosActivity with a driver name and picture as extras. It waits
 * for the two stored comments and checks their text, rating and date. It then adds a third comment
 * to the server's store and pulls the list down. The test checks that exactly one more request was
 * made for that user and that the new comment comes first. The added comment is always removed
 * afterwards.
 */
package com.solnevel.conductor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.conductor.vista.ComentariosActivity;
import com.solnevel.simulador.Almacen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client comments on driver 101 against the REST stand-in: listed on opening, and loaded again
 * by a pull, which then shows a comment that arrived meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ComentariosTest {

    @BeforeClass
    public static void servidores() throws Exception {
        Servidores.iniciar();
    }

    @Test
    public void comentariosSeListanYUnTironLosRecarga() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", 0).edit().putInt("idUsuario", 101).commit();
        // The screen takes the driver's name and picture as extras; an 8x8 bitmap is enough, since
        // it travels as a Parcelable.
        Intent intent = new Intent(app, ComentariosActivity.class).putExtra("usuario", "Luis Torres")
                .putExtra("imagen", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ComentariosActivity activity = Robolectric.buildActivity(ComentariosActivity.class, intent).setup().get();
        RecyclerView lista = activity.findViewById(R.id.my_recycler_view);
        // Waits until both stored comments of user 101 are bound to rows.
        Servidores.esperar(() -> lista.getChildCount() == 2);
        assertEquals("Luis Torres", texto(activity.findViewById(R.id.tv_name_conductor)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sin_datos).getVisibility());
        // Newest first.
        assertEquals("Buen servicio, el auto estaba limpio.", texto(lista.getChildAt(0).findViewById(R.id.tv_comentario)));
        // getRating returns a float, which is cast to int to compare with 4.
        assertEquals(4, (int) ((RatingBar) lista.getChildAt(0).findViewById(R.id.rb_valoracion)).getRating());
        assertEquals("2024-03-02", texto(lista.getChildAt(1).findViewById(R.id.tv_fecha_comentario)));

        // Added after the first load, so this comment can only appear through the reload.
        Almacen.Comentario nuevo = new Almacen.Comentario();
        nuevo.idUsuario = 101;
        nuevo.valoracion = 5;
        nuevo.observacion = "Excelente conductor.";
        nuevo.fecha = "2024-03-09";
        Servidores.almacen.comentarios.add(nuevo);
        // The finally block removes the added comment even when an assertion fails, so other tests
        // see the store unchanged.
        try {
            // Requests are recorded under the route template, not the concrete path.
            int pedidos = Servidores.api.recibidos("observaciones/obtener/{idUsuario}").size();
            tirar(activity.findViewById(R.id.swipeRefresh));
            Servidores.esperar(() -> lista.getChildCount() == 3);
            assertEquals(pedidos + 1, Servidores.api.recibidos("observaciones/obtener/{idUsuario}").size());
            // Index pedidos is the first request after the pull, and its idUsuario path variable
            // must be 101.
            assertEquals("101", Servidores.api.recibidos("observaciones/obtener/{idUsuario}").get(pedidos).get("idUsuario"));
            assertEquals("Excelente conductor.", texto(lista.getChildAt(0).findViewById(R.id.tv_comentario)));
        } finally {
            Servidores.almacen.comentarios.remove(nuevo);
        }
    }

    /** A finger pulls the list down by 300 px from its top. */
    private static void tirar(View vista) {
        long t = SystemClock.uptimeMillis();
        // The finger goes from y 10 to 150 and then 310, 50 ms apart, and lifts there.
        // SwipeRefreshLayout starts a refresh when a pull that has passed its trigger distance is
        // released.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 150, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 310, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 310, 0));
    }

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }
}
